// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** Parses text with the pattern; null when it cannot parse. */
    public static Date parse(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Calendar days from the day of timeMillis to today (0 = same day, 1 = yesterday, negative = future). */
    public static int dayDiff(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        long a = dayStartUtcMillis(then);
        long b = dayStartUtcMillis(now);
        return (int) TimeUnit.MILLISECONDS.toDays(b - a);
    }

    /** Midnight of the calendar's local date, expressed as a UTC instant, so DST shifts do not matter. */
    private static long dayStartUtcMillis(Calendar c) {
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }
}
