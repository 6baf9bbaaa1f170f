/*
 * Room entity for table "userImage" that stores one signatureKey string per member.
 */
package com.common.lib.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "userImage")
public class UserImage {
    /**
     * memberId is the primary key, so each member id has at most one row; Room reaches the private
     * fields through the getters and setters below.
     */
    @ColumnInfo(name = "memberId")
    @PrimaryKey
    private int memberId;
    @ColumnInfo(name = "signatureKey")
    private String signatureKey;

    public int getMemberId() {
        return this.memberId;
    }

    public String getSignatureKey() {
        return this.signatureKey;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setSignatureKey(String signatureKey) {
        this.signatureKey = signatureKey;
    }
}
