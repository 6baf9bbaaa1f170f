// Stand-in for MobileIMSDK's packet bean (net.x52im.mobileimsdk.server.protocal.Protocal):
// one IM packet as the client knows it; used for the QoS lost-packet list and to make fingerprints.
package net.x52im.mobileimsdk.server.protocal;

import java.util.UUID;

public class Protocal {
    /** Packet type of an ordinary data message (the only kind the QoS code handles). */
    public static final int TYPE_COMMON_DATA = 2;

    private int type = TYPE_COMMON_DATA;
    private String dataContent;
    private String from;
    private String to;
    private String fp;
    private boolean QoS;
    private int typeu;
    /** Delivery attempts made so far (used by the client's QoS resend loop). */
    private transient int retryCount;

    public Protocal(int type, String dataContent, String from, String to, boolean QoS, String fp, int typeu) {
        this.type = type;
        this.dataContent = dataContent;
        this.from = from;
        this.to = to;
        this.QoS = QoS;
        this.fp = (QoS && fp == null) ? genFingerPrint() : fp;
        this.typeu = typeu;
    }

    /** A fresh, globally unique fingerprint for one message. */
    public static String genFingerPrint() {
        return UUID.randomUUID().toString();
    }

    public int getType() {
        return type;
    }

    public String getFp() {
        return fp;
    }

    public String getDataContent() {
        return dataContent;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public boolean isQoS() {
        return QoS;
    }

    public int getTypeu() {
        return typeu;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void increaseRetryCount() {
        retryCount++;
    }
}
