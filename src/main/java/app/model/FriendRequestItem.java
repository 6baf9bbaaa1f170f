package app.model;

import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;

/**
 * One row of the friend-request (verification) list: the requester, the request text, its time,
 * and whether it arrived after the list was last read.
 */
public class FriendRequestItem {
    private final String message;
    private final long time;
    private final boolean isNew;
    private final RosterElementEntity userInfo;

    public FriendRequestItem(String message, long time, boolean isNew, RosterElementEntity userInfo) {
        this.message = message;
        this.time = time;
        this.isNew = isNew;
        this.userInfo = userInfo;
    }

    /** The requester, or null when the request carried no user data. */
    public RosterElementEntity getUserInfo() {
        return userInfo;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    /** The request time as a short text ("HH:mm" today, "昨天 HH:mm", ...); empty when unknown. */
    public String getTimeText() {
        if (time <= 0) {
            return "";
        }
        return TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(time), false, false);
    }

    public boolean isNew() {
        return isNew;
    }
}
