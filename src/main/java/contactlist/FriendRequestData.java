/*
 * Carries the unread friend request count for the "new friends" header row; the count is fixed
 * once built.
 */
package contactlist;

/**
 * "新的朋友"头部项的数据：未读的好友请求数.
 */
public class FriendRequestData extends HeaderData {
    private final int unreadCount;

    public FriendRequestData(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
