/*
 * String names for event-bus events such as closing activities, refreshing the user's own info and
 * returning conversation or photo paths; a private constructor leaves INSTANCE as the only
 * instance.
 */
package com.common.lib.constant;

public final class EventBusEvent {
    public static final String FINISH_ACTIVITIES = "finish_activities";
    public static final String FINISH_ONE_ACTIVITY = "finish_one_activity";
    //刷新我的信息
    public static final String REFRESH_MY_INFO = "refresh_my_info";
    public static final EventBusEvent INSTANCE = new EventBusEvent();

    //聊天内容返回
    public static final String CONVERSATION_PATH = "converation_list_priave";
    public static final String PHOTO_PATH = "photo_path";

    private EventBusEvent() {
    }
}
