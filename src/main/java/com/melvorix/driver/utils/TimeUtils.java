/*
 * Formats the current device date as zero-padded yyyy-MM-dd, using the Chinese locale and the
 * default time zone.
 */
package com.melvorix.driver.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 获取当前时间 格式 yyyy-MM-dd
     */
    public static String getNowDate() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return f.format(new Date());
    }
}
