/*
 * Data holder for a per-member system notice. The two type getters never return null: infoType and
 * broadcastType read as "" when absent, so callers can compare them with equals without a null
 * check, while every other getter returns the raw field.
 */
package com.im.lib.im.bean;

import com.common.lib.bean.CircleCommBean;

/**
 * JSON body of a system notice sent to one member: infoType tells what happened (add_black,
 * clear_single_msg, circle_like, write_off, open_vip, ...), broadcastType marks broadcasts.
 */
public class ChatMessage {
    private String infoType;
    private String broadcastType;
    private String broadcastMsgVo;
    private int memberId;
    private long timestamp;
    /**
     * The three long values are returned as received; their unit is not fixed here.
     */
    private long vipTime;
    private long adTime;
    private long realTime;
    /**
     * Null unless the notice carries a circle item.
     */
    private CircleCommBean circlePo;

    public String getInfoType() {
        // A missing infoType becomes "", so for example getInfoType().equals("write_off") is
        // simply false rather than throwing.
        return infoType == null ? "" : infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getBroadcastType() {
        // Same null-to-"" rule as getInfoType.
        return broadcastType == null ? "" : broadcastType;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
    }

    public String getBroadcastMsgVo() {
        return broadcastMsgVo;
    }

    public void setBroadcastMsgVo(String broadcastMsgVo) {
        this.broadcastMsgVo = broadcastMsgVo;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getVipTime() {
        return vipTime;
    }

    public void setVipTime(long vipTime) {
        this.vipTime = vipTime;
    }

    public long getAdTime() {
        return adTime;
    }

    public void setAdTime(long adTime) {
        this.adTime = adTime;
    }

    public long getRealTime() {
        return realTime;
    }

    public void setRealTime(long realTime) {
        this.realTime = realTime;
    }

    public CircleCommBean getCirclePo() {
        return circlePo;
    }

    public void setCirclePo(CircleCommBean circlePo) {
        this.circlePo = circlePo;
    }
}
