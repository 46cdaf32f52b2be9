/*
 * Formats epoch-millisecond times as month, day and date-time strings in the default zone, the
 * device zone or UTC, and parses the UTC form back. Also converts between rates and millisecond
 * periods, and renders durations as clock-style text.
 */
package com.norvavel.cpp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

public class TimeConversionUtil {

    /**
     * These shared formatters use the JVM default time zone; Locale.ROOT keeps digits and
     * separators independent of the device language.
     */
    public static SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.ROOT);
    public static SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT);

    public static SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    public static String timeToMonth(long time) {
        Date date = new Date(time);
        return mMonthFormat.format(date);
    }

    public static String timeToDay(long time) {
        Date date = new Date(time);
        return mDayFormat.format(date);
    }

    public static String timeToDateTime(long time) {
        Date date = new Date(time);
        return mDateTimeFormat.format(date);
    }

    public static String deviceDateTimeString(long epochMilli) {
        Instant instant = Instant.ofEpochMilli(epochMilli);
        // The hh and a fields give a 12-hour clock with AM/PM; for example, 0 ms in UTC formats as
        // Jan 01, 1970, 12:00:00 AM.
        return DateTimeFormatter.ofPattern("MMM dd, yyyy, hh:mm:ss a", Locale.US)
                        .withZone(ZoneId.systemDefault())
                        .format(instant);
    }

    public static String uTCDateTimeString(long epochMilli) {
        Instant instant = Instant.ofEpochMilli(epochMilli);
        return DateTimeFormatter.ofPattern("MMM dd, yyyy, hh:mm:ss a", Locale.US)
                        .withZone(ZoneId.of("UTC"))
                        .format(instant);
    }

    // convert date time string in UTC to a long
    public static long convertDateStringToLongUTC(String dateTimeString) {
        // Uses the same pattern uTCDateTimeString emits and reads the wall-clock time as UTC, so
        // it inverts that method; input that does not match throws DateTimeParseException.
        DateTimeFormatter formatter =
                DateTimeFormatter.ofPattern("MMM dd, yyyy, hh:mm:ss a", Locale.ENGLISH);
        LocalDateTime time = LocalDateTime.parse(dateTimeString, formatter);
        return time.atOffset(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    // test
    public static void testDate() {
        Date date = stringToDate("10-15-2019");
        dateToString(date);
    }

    public static int rateToPeriodMs(double rate) {
        // Division is in double and Math.round yields a long that is narrowed to int; for example,
        // rate 30 gives 33.33, rounded to 33 ms.
        return (int) Math.round(1000 / rate);
    }

    public static Date stringToDate(String dateString) {
        // Returns null after printing the stack trace when parsing fails; the default locale and
        // time zone apply.
        SimpleDateFormat f1 = new SimpleDateFormat("MM-dd-yyyy");
        try {
            return f1.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String dateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        return dateFormat.format(date);
    }

    public static String millisecondsToClockTime(long milliseconds) {
        return millisecondsToClockTime(milliseconds, null);
    }

    public static String millisecondsToClockTime(long milliseconds, Boolean showMilliseconds) {
        // A null flag means the milliseconds are left out.
        if (showMilliseconds == null) {
            showMilliseconds = false;
        }
        // Hours wrap at 24, so whole days drop out; for example, 3,723,456 ms splits into 1 h, 2
        // min, 3 s and 456 ms.
        long millis = milliseconds % 1000;
        long second = (milliseconds / 1000) % 60;
        long minute = (milliseconds / (1000 * 60)) % 60;
        long hour = (milliseconds / (1000 * 60 * 60)) % 24;

        String time = String.format("%02d", second);
        if (showMilliseconds) {
            time += String.format(".%03d", millis);
        }
        // Leading units appear only when nonzero: 3,723,456 ms prints 01:02:03, or 01:02:03.456
        // with milliseconds; 62,000 ms prints 01:02; 5,000 ms prints 05.
        if (hour > 0) {
            time = String.format("%02d:%02d:", hour, minute) + time;
        } else if (minute > 0) {
            time = String.format("%02d:", minute) + time;
        }
        return time;
    }

    public static String millisecondsToClockTime2(long milliseconds) {
        long millis = milliseconds % 1000;
        long second = (milliseconds / 1000) % 60;
        long minute = (milliseconds / (1000 * 60)) % 60;
        long hour = (milliseconds / (1000 * 60 * 60)) % 24;

        // This variant is unpadded with unit suffixes: 3,723,000 ms gives 1h 2m 3s and 62,000 ms
        // gives 1m 2s.
        String time = String.format("%ds", second);
        if (hour > 0) {
            time = String.format("%dh %dm ", hour, minute) + time;
        } else if (minute > 0) {
            time = String.format("%dm ", minute) + time;
        }
        return time;
    }

    public static double periodMsToRate(int periodMs) {
        // This inverts rateToPeriodMs without rounding: 33 ms gives about 30.3; 0 gives infinity.
        return 1.0 / ((double) periodMs / 1000.0);
    }
}
