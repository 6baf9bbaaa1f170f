/*
 * Holds app-wide string constants: media file extensions, generic bundle extra keys, recorder
 * configuration keys and one route path. The private constructor and static INSTANCE mean values
 * are read statically and no other instance is created.
 */
package com.common.lib.constant;

public final class Constants {

   //自定义常量
    public static final String APP_NAME = "微浦";
    public static final String PNG_EXTENSION = ".png";
    public static final String JPG_EXTENSION = ".jpg";
    public static final String MP4_EXTENSION = ".mp4";
    /**
     * Generic keys for passing up to four values between screens; sender and receiver must use the
     * same key for a value to arrive.
     */
    public static final String BUNDLE_EXTRA = "extra";
    public static final String BUNDLE_EXTRA_2 = "extra_2";
    public static final String BUNDLE_EXTRA_3 = "extra_3";
    public static final String BUNDLE_EXTRA_4 = "extra_4";

    public static final String RECORD_CONFIG_HOME_ORIENTATION = "record_config_home_orientation";

    public static final String RECORD_CONFIG_MAX_DURATION = "record_config_max_duration";
    // 录制最小是时长
    public static final String RECORD_CONFIG_MIN_DURATION = "record_config_min_duration";
    // 录制是否触发对焦事件
    public static final String RECORD_CONFIG_TOUCH_FOCUS = "record_config_touch_focus";
    // 录制视频的比特率
    public static final String RECORD_CONFIG_BITE_RATE = "record_config_bite_rate";
    // 录制视频的GOP
    public static final String RECORD_CONFIG_GOP = "record_config_gop";

    public static final String RECORD_CONFIG_FPS = "record_config_fps";

    public static final String RECORD_CONFIG_RESOLUTION = "record_config_resolution";

    public static final String RECORD_CONFIG_ASPECT_RATIO = "record_config_aspect_ratio";

    public static final String RECORD_CONFIG_RECOMMEND_QUALITY = "record_config_recommend_quality";

    public static final String RECORD_CONFIG_NEED_EDITER = "record_config_go_editer";

    /**
     * Same string as RouterPath.App.MAIN_ACTIVITY; both must change together or lookups through
     * the two constants diverge.
     */
    public static final String APP_Main_ACTIVITY = "/app/MainActivity";

    public static final Constants INSTANCE = new Constants();

    private Constants() {

    }
}
