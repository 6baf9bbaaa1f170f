/*
 * Formats times for display: getDateTime turns a raw number into a Date, guessing seconds or
 * milliseconds, and getTimeStringAutoShort2 picks a relative label by comparing calendar days
 * through daysBetween. getMMSSFromSS formats durations. convertTimstampToDefaultTimeZone first
 * tries its input as a number, then as a UTC date string. Every Calendar and formatter is created
 * per call, so no state is shared between calls.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间显示工具.
 */
public class TimeToolKit {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** 时间戳转 Date；小于 1e11 的值按秒处理，否则按毫秒. */
    public static Date getDateTime(long timestamp) {
        // Example: 1700000000 is below the threshold and becomes 1700000000000 ms, while a value
        // already in milliseconds passes through unchanged.
        return new Date(timestamp < 100000000000L ? timestamp * 1000 : timestamp);
    }

    /**
     * 仿微信的简短时间：今天"HH:mm"、昨天"昨天 HH:mm"、一周内"星期X HH:mm"、今年"M月d日"、更早"yyyy/M/d"；
     * mustIncludeTime 为 true 时较早的日期也带上时间；timeWithSegmentStr 为 true 时时间写成"上午/下午 h:mm".
     */
    public static String getTimeStringAutoShort2(Date date, boolean mustIncludeTime, boolean timeWithSegmentStr) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Hours below 12 get 上午 and noon onward gets 下午, so 15:30 becomes "下午 3:30".
        String time = timeWithSegmentStr
                ? (c.get(Calendar.HOUR_OF_DAY) < 12 ? "上午 " : "下午 ") + new SimpleDateFormat("h:mm", Locale.CHINA).format(date)
                : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        // Counts whole calendar days from the message to now; a date in the future gives a
        // negative count and falls through to the date formats below.
        long dayDiff = daysBetween(c, now);
        if (dayDiff == 0) {
            return time;
        }
        if (dayDiff == 1) {
            return "昨天 " + time;
        }
        if (dayDiff > 1 && dayDiff < 7) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK_DAYS.
            return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1] + (mustIncludeTime ? " " + time : "");
        }
        String day = c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                ? new SimpleDateFormat("M月d日", Locale.CHINA).format(date)
                : new SimpleDateFormat("yyyy/M/d", Locale.CHINA).format(date);
        return mustIncludeTime ? day + " " + time : day;
    }

    private static long daysBetween(Calendar earlier, Calendar later) {
        Calendar a = (Calendar) earlier.clone();
        Calendar b = (Calendar) later.clone();
        for (Calendar x : new Calendar[]{a, b}) {
            x.set(Calendar.HOUR_OF_DAY, 0);
            x.set(Calendar.MINUTE, 0);
            x.set(Calendar.SECOND, 0);
            x.set(Calendar.MILLISECOND, 0);
        }
        // Both copies sit at midnight, so rounding absorbs a 23 or 25 hour day around a
        // daylight-saving change.
        return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000d);
    }

    /** 秒数转为"mm:ss". */
    public static String getMMSSFromSS(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not wrapped into hours: 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 把服务端给出的时间（毫秒/秒时间戳，或 UTC 的 "yyyy-MM-dd HH:mm:ss" 字符串）转为本地时区下的 pattern 格式.
     * 解析不了时原样返回.
     */
    public static String convertTimstampToDefaultTimeZone(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.CHINA);
        out.setTimeZone(TimeZone.getDefault());
        try {
            // Text that Long.parseLong rejects, such as a date string, falls through to the UTC
            // parse below.
            return out.format(getDateTime(Long.parseLong(time.trim())));
        } catch (NumberFormatException ignored) {
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            return out.format(in.parse(time.trim()));
        } catch (Exception e) {
            // Returns the original, untrimmed input when neither form parses.
            return time;
        }
    }
}
