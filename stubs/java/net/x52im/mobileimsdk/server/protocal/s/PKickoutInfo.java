// Stand-in for MobileIMSDK's kick-out notice (net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo):
// what the relay server sends when it closes a session, e.g. because the same user logged in elsewhere.
package net.x52im.mobileimsdk.server.protocal.s;

public class PKickoutInfo {
    public static final int KICKOUT_FOR_DOUBLE_LOGIN = 1;
    public static final int KICKOUT_FOR_ADMIN = 2;

    private int code;
    private String reason;

    public PKickoutInfo() {
    }

    public PKickoutInfo(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
