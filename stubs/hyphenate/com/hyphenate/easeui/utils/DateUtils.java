/*
 * Stand-in for the app's customised EaseUI kit (com.hyphenate.easeui.utils): small working replacement.
 * Formats a date for display as "yyyy-MM-dd HH:mm" in the device's time zone.
 */
package com.hyphenate.easeui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getNowDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
