/*
 * Holds the fields that every chat body shares and converts them to and from JSON with Gson, using
 * the field names as the JSON keys.
 */
package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;

/**
 * IM 聊天消息体（JSON）的公共部分：ty 消息类型、f 发送者uid、t 接收者uid（或群id）、m 内容、m2/m3 附加内容.
 */
public class MsgBodyRoot {
    /**
     * Defaults to 0, which MsgType lists as TYPE_TEXT.
     */
    protected int ty = 0;
    protected String f;
    protected String t;
    protected String m;
    protected String m2;
    protected String m3;

    /** 解析发送方发来的消息体 JSON；解析失败时返回 null. */
    public static MsgBodyRoot parseFromSender(String json) {
        try {
            return new Gson().fromJson(json, MsgBodyRoot.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getTy() { return ty; }
    public void setTy(int ty) { this.ty = ty; }
    public String getF() { return f; }
    public void setF(String f) { this.f = f; }
    public String getT() { return t; }
    public void setT(String t) { this.t = t; }
    public String getM() { return m; }
    public void setM(String m) { this.m = m; }
    public String getM2() { return m2; }
    public void setM2(String m2) { this.m2 = m2; }
    public String getM3() { return m3; }
    public void setM3(String m3) { this.m3 = m3; }

    @Override
    public String toString() {
        // Gson uses the runtime class, so a subclass instance also writes its own fields, such as
        // a group body's nickName.
        return new Gson().toJson(this);
    }
}
