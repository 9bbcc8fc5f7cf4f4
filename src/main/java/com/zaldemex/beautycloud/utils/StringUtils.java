/*
 * Formats times and distances for display. Timestamps are strings of whole seconds. Date strings
 * use the "yyyy-MM-dd HH:mm" pattern and are read by parseDate, which returns null on malformed
 * text, so the two relative-time methods then hand the input back unchanged.
 */
package com.zaldemex.beautycloud.utils;

import android.content.Context;

import com.zaldemex.beautycloud.support.Global;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具（isEmpty、md5、convertStrToArray 等见 util.StringUtils），另有时间和距离的显示
 */
public class StringUtils extends com.zaldemex.beautycloud.util.StringUtils {
    /**
     * Shared by timestamp2Date and parseDate, so formatting and parsing use the same layout.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 屏幕密度（请求参数 rate）
     */
    public static float screenRate(Context context) {
        return Global.screenRate(context);
    }

    /**
     * 当前时间戳（秒），与服务器返回的时间同一格式
     */
    public static String getCurrentTime() {
        // Integer division drops the milliseconds, e.g. 12345999 ms becomes "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 时间戳（秒）转为 "yyyy-MM-dd HH:mm"
     */
    public static String timestamp2Date(String timestamp) {
        // Long.parseLong throws NumberFormatException on non-numeric text; seconds are multiplied
        // by 1000 for Date, and the result uses the device's default time zone.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date(Long.parseLong(timestamp) * 1000));
    }

    /**
     * "yyyy-MM-dd HH:mm" 显示为距现在多久之前：刚刚、x分钟前、x小时前、昨天、前天、x天前，十天以上显示日期
     */
    public static String friendly_time(String date) {
        Date time = parseDate(date);
        if (time == null) {
            return date;
        }
        // A date in the future gives a negative count, which falls into the "刚刚" branch.
        long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Whole hours, truncated: 90 minutes gives "1小时前".
            return minutes / 60 + "小时前";
        }
        // Days are whole 24-hour periods, not calendar days. So 23:00 seen at 01:00 the next
        // morning still reads "2小时前", and 1500 minutes gives days = 1, "昨天".
        long days = minutes / (24 * 60);
        if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days <= 10) {
            return days + "天前";
        }
        // Keeps the "yyyy-MM-dd" part for anything 11 or more days old.
        return date.substring(0, 10);
    }

    /**
     * 距 "yyyy-MM-dd HH:mm" 还有多久，如 "3天5小时"、"5小时20分钟"；已过去时以 "-" 开头
     */
    public static String endTimeDistence(String date) {
        Date time = parseDate(date);
        if (time == null) {
            return date;
        }
        // Positive while the date is ahead, negative once it has passed.
        long left = time.getTime() - System.currentTimeMillis();
        String sign = left < 0 ? "-" : "";
        // The absolute value is used so the parts are never negative and the sign is added only
        // once, in front.
        long minutes = Math.abs(left) / 60000;
        long days = minutes / (24 * 60);
        // Example: 3 days, 5 hours and 20 minutes ahead is 4640 minutes, so days = 3 and hours =
        // 77 % 24 = 5, giving "3天5小时". The minutes are dropped whenever days > 0.
        long hours = minutes / 60 % 24;
        if (days > 0) {
            return sign + days + "天" + hours + "小时";
        }
        // Passed by 20 minutes gives "-0小时20分钟".
        return sign + hours + "小时" + minutes % 60 + "分钟";
    }

    /**
     * 距离（米）显示为 "500m"、"1.2km"
     */
    public static String friendly_Distance(double distance) {
        if (distance < 1000) {
            // The cast truncates, so 999.9 shows as "999m".
            return (int) distance + "m";
        }
        // One decimal in kilometres, e.g. 1240 gives "1.2km".
        return String.format(Locale.CHINA, "%.1fkm", distance / 1000);
    }

    private static Date parseDate(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
