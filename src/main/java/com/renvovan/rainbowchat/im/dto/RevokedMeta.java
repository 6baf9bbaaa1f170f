/*
 * Describes a revoke: the revoked message's fingerprint, who revoked it and whose message it was,
 * each person given by uid and nickname. It travels as JSON through Gson, with the field names as
 * keys.
 */
package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;

/**
 * 消息撤回的元数据：被撤回消息的指纹、撤回人、被撤回消息的原发送人.
 */
public class RevokedMeta {
    private String fpForMessage;
    private String uid;
    private String nickName;
    private String beUid;
    private String beNickName;

    /**
     * Gson can build instances through this constructor in fromJSON, so any field missing from the
     * JSON stays null.
     */
    public RevokedMeta() {
    }

    public RevokedMeta(String fpForMessage, String uid, String nickName, String beUid, String beNickName) {
        this.fpForMessage = fpForMessage;
        this.uid = uid;
        this.nickName = nickName;
        this.beUid = beUid;
        this.beNickName = beNickName;
    }

    /**
     * Null input and malformed JSON both return null, so callers must check the result.
     */
    public static RevokedMeta fromJSON(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, RevokedMeta.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null meta serializes to the text "null", not to an empty string.
     */
    public static String toJSON(RevokedMeta meta) {
        return new Gson().toJson(meta);
    }

    public String getFpForMessage() { return fpForMessage; }
    public void setFpForMessage(String v) { this.fpForMessage = v; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getBeUid() { return beUid; }
    public void setBeUid(String beUid) { this.beUid = beUid; }
    public String getBeNickName() { return beNickName; }
    public void setBeNickName(String beNickName) { this.beNickName = beNickName; }
}
