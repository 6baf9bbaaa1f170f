package com.common.lib.network;

/**
 * Shared codes: upload kinds sent to /upload/param, group states, the customer service account,
 * and the strings posted on the EventBus.
 */
public class CodeApi {
    // Upload kinds (the "type" of /v1/server/upload/param).
    public static final int HEADER = 1;
    public static final int GROUPHEADER = 2;
    public static final int FILES = 3;
    public static final int COLLECT = 4;

    // Group states (CreateGroupBean.stats): normal, blocked, dismissed.
    public static final int groupZC = 0;
    public static final int groupFJ = 1;
    public static final int groupJS = 2;

    /** memberId of the customer service account. */
    public static final int memberIdKF = 1;

    public static final String myBroadcastReceiverClass = "com.hkchat.blackdong.MyBroadcastReceiver";

    // EventBus events.
    public static final String UPDATE_APP = "UPDATE_APP";
    public static final String Q_UPDATE_APP = "Q_UPDATE_APP";
    public static final String DELETEFRIEND = "DELETEFRIEND";
    public static final String CLOSE_GROUP = "CLOSE_GROUP";
    public static final String UPDATE_GROUP = "UPDATE_GROUP";
    public static final String ALARMSLOAD = "ALARMSLOAD";
    public static final String ALARMSLOADHISTORY = "ALARMSLOADHISTORY";
    public static final String ONLINE_GROUP = "ONLINE_GROUP";
    public static final String UN_LOGIN = "UN_LOGIN";
    public static final String clear_edit = "clear_edit";
}
