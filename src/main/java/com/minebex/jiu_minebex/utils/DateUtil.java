package com.minebex.jiu_minebex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and play-time helpers.
 */
public class DateUtil {

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String generateTime(int millis) {
        return getCurrentTime((long) millis);
    }

    public static String getCurrentTime(int millis) {
        return getCurrentTime((long) millis);
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String getCurrentTime(long millis) {
        long total = Math.max(0, millis) / 1000;
        long hours = total / 3600;
        long minutes = total / 60 % 60;
        long seconds = total % 60;
        return hours > 0
                ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * Number of days in the month (1-12) of the year.
     */
    public static int getMonthOfDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Compares two "yyyy.MM.dd" dates: 1 when the first is earlier, -1 when it is later, 0 when
     * they are the same day or either can't be read.
     */
    public static int compare_date(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        try {
            Date a = format.parse(first);
            Date b = format.parse(second);
            return Integer.signum(b.compareTo(a));
        } catch (ParseException e) {
            return 0;
        }
    }
}
