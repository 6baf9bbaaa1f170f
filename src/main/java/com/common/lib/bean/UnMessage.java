package com.common.lib.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for table un_message: one stored fingerprint per id_type.
 */
@Entity(tableName = "un_message")
public class UnMessage {

    /**
     * An id_type of 0 is inserted as NULL, so SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id_type")
    private int idTyp;

    @ColumnInfo(name = "un_message_ft")
    private String un_message_ft;

    public int getIdTyp() {
        return idTyp;
    }

    public void setIdTyp(int idTyp) {
        this.idTyp = idTyp;
    }

    public String getUn_message_ft() {
        return un_message_ft;
    }

    public void setUn_message_ft(String un_message_ft) {
        this.un_message_ft = un_message_ft;
    }
}
