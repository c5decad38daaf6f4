/*
 * Both methods read the current time through Calendar in the default time zone. Each call builds
 * its strings and formatter anew, with no state kept between calls.
 */
package com.priberix.partner.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the home screens show them. */
public class DateUtils {
    /**
     * Indexed from Sunday at 0, to match Calendar.DAY_OF_WEEK minus one.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Today's month and day ("12月15日") and weekday ("星期二"). */
    public static class DisplayTimeInfo {
        private final String mouthAndDay;
        private final String weekString;

        DisplayTimeInfo(String mouthAndDay, String weekString) {
            this.mouthAndDay = mouthAndDay;
            this.weekString = weekString;
        }

        public String getMouthAndDay() {
            return mouthAndDay;
        }

        public String getWeekString() {
            return weekString;
        }
    }

    public static DisplayTimeInfo getDisplayTimeInfo() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday, so Sunday maps to index 0.
        return new DisplayTimeInfo((c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日",
                WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /** A message's time: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd"; "" without one. */
    public static String formatMessageTime(Long time) {
        if (time == null) return "";
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String pattern;
        // The year is tested first. Without it, the same day-of-year in another year would count
        // as today and show only "HH:mm".
        if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (c.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // Formats in the default locale and time zone, the same zone the Calendar tests used, so
        // "today" and the printed time agree.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
