/*
 * Static helpers for splitting server strings, checking input formats, MD5 hashing and formatting
 * the current time.
 */
package com.zaldemex.beautycloud.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、"" 或只有空白时为空
     */
    public static boolean isEmpty(CharSequence s) {
        // trim removes characters up to and including the space character, so "  " counts as
        // empty.
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * 服务器以逗号分隔的图片地址串转为列表，空项略过；"" 得到空列表
     */
    public static ArrayList<String> getUrl(String urls) {
        ArrayList<String> list = new ArrayList<String>();
        if (urls == null) {
            return list;
        }
        // split drops trailing empty items and blank items are skipped, e.g. "a.jpg, ,b.jpg,"
        // gives [a.jpg, b.jpg].
        for (String url : urls.split(",")) {
            if (!isEmpty(url)) {
                list.add(url.trim());
            }
        }
        return list;
    }

    /**
     * 数字串（如 "[1,0,2,3,4]" 或 "1,0,2,3,4"）转为整数列表
     */
    public static List<Integer> getIntegerList(String nums) {
        List<Integer> list = new ArrayList<Integer>();
        // Example: "[1,0,2]" becomes "1,0,2" and then [1, 0, 2]; quotes are removed too, so
        // ["1","2"] also works. nums must not be null, and a non-integer item throws
        // NumberFormatException.
        for (String num : getUrl(nums.replace("[", "").replace("]", "").replace("\"", ""))) {
            list.add(Integer.parseInt(num));
        }
        return list;
    }

    /**
     * 价格保留两位小数
     */
    public static String getPrice(float price) {
        // Locale.US keeps a dot as the decimal separator, e.g. 12.5f gives "12.50".
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isPhoneNumber(String mobile) {
        // matches tests the whole string: a leading 1 followed by exactly 10 digits.
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    /**
     * 32 位小写 MD5
     */
    public static String md5(String s) {
        try {
            // Each byte is masked to 0 to 255 and printed as two hex digits, so the 16-byte digest
            // becomes 32 characters. MD5 and UTF-8 are required on every Java platform, so the
            // catch only wraps the checked exceptions.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 整数串返回 0，否则返回 -1
     */
    public static int isNumberString(String s) {
        // Returns 0 or -1 instead of a boolean. "" gives -1 because at least one digit is
        // required, and "-3" gives -1 because no sign is allowed.
        return s != null && s.matches("^\\d+$") ? 0 : -1;
    }

    /**
     * 小数串（如 "12.50"）返回 0，否则返回 -1
     */
    public static int isFloathString(String s) {
        // Digits are required on both sides of the point, so "12.", ".5" and "12" all give -1.
        return s != null && s.matches("^\\d+\\.\\d+$") ? 0 : -1;
    }

    /**
     * 逗号分隔的字符串转为数组
     */
    public static String[] convertStrToArray(String s) {
        // split drops trailing empty items: "a,b," gives [a, b], and "" gives [""].
        return s.split(",");
    }

    /**
     * 竖线 "|" 分隔的字符串转为数组
     */
    public static String[] convertStrToArrayBuyShu(String s) {
        // The pipe is escaped because split takes a regular expression.
        return s.split("\\|");
    }

    /**
     * 当前时间，用于文件名
     */
    public static String getCurrentTime() {
        // Produces a 14-digit string with no separators; Locale.CHINA keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间，用于消息的发送时间
     */
    public static String getThisTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 当前小时（0-23）
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 今天起第 day 天的日期，0 为今天
     */
    public static String getData(int day) {
        // Calendar.add carries over into the month and year; a negative day goes back in time.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
