/*
 * Serializable holder of a few counters, flags and a comment id. The class and all its accessors
 * are final, so nothing can subclass it or override them.
 */
package com.common.lib.bean;

import java.io.Serializable;

public final class OperatorVideoBean implements Serializable {

    private int concern_iden;
    private long new_comment_id;
    private int praise_iden;
    private int praise_num;
    /**
     * The spelling taotal_comment_num is kept as is, because default Java serialization matches
     * fields by name; renaming it stops values serialized under the old name from loading into it.
     */
    private int taotal_comment_num;

    public final int getConcern_iden() {
        return this.concern_iden;
    }

    public final long getNew_comment_id() {
        return this.new_comment_id;
    }

    public final int getPraise_iden() {
        return this.praise_iden;
    }

    public final int getPraise_num() {
        return this.praise_num;
    }

    public final int getTaotal_comment_num() {
        return this.taotal_comment_num;
    }

    public final void setConcern_iden(int concern_iden) {
        this.concern_iden = concern_iden;
    }

    public final void setNew_comment_id(long new_comment_id) {
        this.new_comment_id = new_comment_id;
    }

    public final void setPraise_iden(int praise_iden) {
        this.praise_iden = praise_iden;
    }

    public final void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public final void setTaotal_comment_num(int taotal_comment_num) {
        this.taotal_comment_num = taotal_comment_num;
    }
}
