package alarm;

import java.io.Serializable;

/**
 * 首页"消息"列表（会话提醒）的一项：提醒类型、对应的会话id（好友uid/群id）、标题、最新内容、时间、
 * 未读数、是否置顶，以及最新一条消息的指纹.
 */
public class AlarmDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private int alarmType;
    private String dataId;
    private String title;
    private String alarmContent;
    private long date;
    /** 未读数（与库表 flag_num 一致，按字符串存放） */
    private String unreadCount = "0";
    private boolean alwaysTop;
    private String fingerPrint;

    public AlarmDto() {
    }

    public AlarmDto(int alarmType, String dataId, String title, String alarmContent, long date, String unreadCount) {
        this.alarmType = alarmType;
        this.dataId = dataId;
        this.title = title;
        this.alarmContent = alarmContent;
        this.date = date;
        this.unreadCount = unreadCount;
    }

    public int getAlarmType() { return alarmType; }
    public void setAlarmType(int alarmType) { this.alarmType = alarmType; }
    public String getDataId() { return dataId; }
    public void setDataId(String dataId) { this.dataId = dataId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAlarmContent() { return alarmContent; }
    public void setAlarmContent(String alarmContent) { this.alarmContent = alarmContent; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public String getUnreadCount() { return unreadCount; }
    public void setUnreadCount(String unreadCount) { this.unreadCount = unreadCount; }
    public boolean isAlwaysTop() { return alwaysTop; }
    public void setAlwaysTop(boolean alwaysTop) { this.alwaysTop = alwaysTop; }
    public String getFingerPrint() { return fingerPrint; }
    public void setFingerPrint(String fingerPrint) { this.fingerPrint = fingerPrint; }

    @Override
    public String toString() {
        return "AlarmDto{type=" + alarmType + ", dataId=" + dataId + ", title=" + title + ", content=" + alarmContent
                + ", date=" + date + ", unread=" + unreadCount + ", top=" + alwaysTop + "}";
    }
}
