package com.melvorix.driver.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times the server sends. A time is either milliseconds since the epoch or a date
 * string ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"; 'T' or '/' also allowed); text
 * after the date is ignored. A time that cannot be read is shown as given.
 */
public class DateUtils {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    /** "05月12日" */
    public static String getMouthDay(String time) {
        return format(time, "MM月dd日");
    }

    /** "05月12日 09:30" */
    public static String getMouthDayHour(String time) {
        return format(time, "MM月dd日 HH:mm");
    }

    /** "05月12日 09:30", for a charter day's start and end times. */
    public static String getMouthDayHour1(String time) {
        return format(time, "MM月dd日 HH:mm");
    }

    /** "2024年05月12日" */
    public static String getYearAndMouthDay(String time) {
        return format(time, "yyyy年MM月dd日");
    }

    /** "2024年05月12日 09:30" */
    public static String getYearMouthDayHour(String time) {
        return format(time, "yyyy年MM月dd日 HH:mm");
    }

    /** "2024年05月", the month header of the wallet journal. */
    public static String getYearMouth(String time) {
        return format(time, "yyyy年MM月");
    }

    /** Milliseconds since the epoch, or 0 when the time cannot be read. */
    public static long getTime(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    private static String format(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        if (text.matches("\\d{10,13}")) {
            long value = Long.parseLong(text);
            // Ten digits are seconds, thirteen milliseconds.
            return new Date(text.length() <= 10 ? value * 1000 : value);
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null) {
                return date;
            }
        }
        return null;
    }
}
