/*
 * Mutable data holder that pairs an int position with a string target id; the constructor sets
 * both and setters may replace either.
 */
package com.sk.baselib.event.bean;

public class ConversationBean {

    private int pos;

    private String targetId;

    public ConversationBean(int pos, String targetId) {
        this.pos = pos;
        this.targetId = targetId;
    }

    public int getPos() {
        return pos;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
