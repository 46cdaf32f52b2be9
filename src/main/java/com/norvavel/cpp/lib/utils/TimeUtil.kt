/*
 * Converts between millisecond timestamps, Date values and fixed-pattern date strings, and renders
 * durations as text. Callers share one set of SimpleDateFormat instances held on the object.
 * Parsing methods pick a pattern from the string's separators or length and return null when
 * parsing throws. Formatting methods return an empty string for a null Date. The duration helpers
 * split a millisecond count into day, hour, minute and second fields using integer division and
 * modulo.
 */
package com.norvavel.cpp.lib.utils

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong

object TimeUtil {
    const val TAG = "TimeUtil"

    /**
     * 一天的毫秒
     */
    const val ONE_DAY: Long = 24L * 60L * 60L * 1000L

    /**
     * 一小时的毫秒数
     */
    const val ONE_HOUR: Long = 60L * 60L * 1000L

    /**
     * 一分钟的毫秒数
     */
    const val ONE_MINUTE: Long = 60L * 1000

    /**
     * 一秒的毫秒数
     */
    const val ONE_SECOND: Long = 1000

    /**
     * yyyy年
     */
    val FORMAT_YEAR: SimpleDateFormat = SimpleDateFormat("yyyy年", Locale.ROOT)
    /**
     * Every pattern uses Locale.ROOT, so digits and separators do not change with the device
     * language; the time zone is the JVM default that SimpleDateFormat picks up when it is built.
     */
    val FORMAT_YEAR_MONTH: SimpleDateFormat = SimpleDateFormat("yyyy年MM月", Locale.ROOT)
    val FORMAT_MONTH_DAY_TIME: SimpleDateFormat = SimpleDateFormat("MM月dd日 HH:mm", Locale.ROOT)
    val FORMAT_MONTH_DAY_SHORT: SimpleDateFormat = SimpleDateFormat("MM月dd日", Locale.ROOT)
    val FORMAT_d: SimpleDateFormat = SimpleDateFormat("dd日", Locale.ROOT)
    val FORMAT_TIME_H: SimpleDateFormat = SimpleDateFormat("HH", Locale.ROOT)
    val FORMAT_TIME_HM: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ROOT)
    val FORMAT_YMD: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT)
    val FORMAT_YMD_: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
    val FORMAT_DAY_SHORT: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ROOT)
    val FORMAT_DAY_TEXT: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT)
    /**
     * Same pattern as FORMAT_DAY_TEXT, so textDayShort and textYearMonthDay produce identical
     * text.
     */
    val FORMAT_DAY_TEXT_SHORT: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT)
    val FORMAT_YM_SHORT: SimpleDateFormat = SimpleDateFormat("yyyy年MM月", Locale.ROOT)
    val FORMAT_M: SimpleDateFormat = SimpleDateFormat("MM月", Locale.ROOT)
    val FORMAT_DATETIME: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
    val FORMAT_DATETIME_S: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ROOT)
    val FORMAT_DATETIME2: SimpleDateFormat =
        SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT)
    val FORMAT_DATETIME_BLE: SimpleDateFormat =
        SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT)

    /**
     * 获取消逝的时间
     *
     * @param startTime 开始时间戳
     * @return 消逝时间
     */
    fun getElapsedTime(
        startTime: Long,
        d: String = "d",
        h: String = "h",
        m: String = "m",
        s: String = "s"
    ): String {
        // If startTime is later than the current clock, the difference is negative and
        // getTimeLength returns an empty string.
        return getTimeLength(System.currentTimeMillis() - startTime, d, h, m, s)
    }

    /**
     * 获取指定时间长度的时间转化
     * eg. 2d1h25m18s
     *
     * @param time
     * @param d
     * @param h
     * @param m
     * @param s
     * @return 时间长度的表示
     */
    fun getTimeLength(
        time: Long,
        d: String = "d",
        h: String = "h",
        m: String = "m",
        s: String = "s"
    ): String {
        // Each field is the whole count of its unit, reduced modulo the next larger unit. For
        // example, 90061000 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60
        // = 1 second, so the result is "1d1h1m1s". Fields that come out as zero are dropped.
        val dd = ((time / ONE_DAY).takeIf { it > 0 })?.let { "$it$d" } ?: ""
        val hh = ((time / ONE_HOUR % 24).takeIf { it > 0 })?.let { "$it$h" } ?: ""
        val mm = ((time / ONE_MINUTE % 60).takeIf { it > 0 })?.let { "$it$m" } ?: ""
        // Seconds use >= 0 rather than > 0, so they are always printed for non-negative input: 0
        // gives "0s" and 60000 gives "1m0s". A negative time fails every check and yields "".
        val ss = ((time / ONE_SECOND % 60).takeIf { it >= 0 })?.let { "$it$s" } ?: ""
        return dd + hh + mm + ss
    }

    /**
     * 倒计时(秒）
     */
    fun getCountDownTime(overage: Long): String {
        if (overage <= 0) {
            return "00:00"
        }

        // Rounds to whole seconds first, for example 1500 ms becomes 1.5, rounds to 2, and ends as
        // 2000 ms, so the later minute and second arithmetic works on exact multiples of 1000.
        val overageTotal = (overage / 1000.0f).roundToLong() * ONE_SECOND
        var minutes = overageTotal / ONE_MINUTE
        var hour: Long = 0
        // Hours are split off only at 60 minutes or more. For example, 3725000 ms is 62 minutes,
        // which becomes hour 1 and minutes 2.
        if (minutes >= 60) {
            hour = minutes / 60
            minutes %= 60
        }
        // overageTotal is already a whole number of seconds, so this division is exact; the
        // remainder of 3725000 is 5000, giving 5.
        val seconds = ((overageTotal % ONE_MINUTE) / 1000.0f).roundToLong()
        // Minutes and seconds are padded to two digits. The hour part, padded to at least two
        // digits, appears only when it is non-zero, so 3725000 gives "01:02:05" and 65000 gives
        // "01:05".
        return "${if (hour > 0) "${if (hour < 10) "0" else ""}$hour:" else ""}${if (minutes < 10) "0$minutes" else minutes}:${if (seconds < 10) "0$seconds" else seconds}"
    }

    /**
     * 天字符串转换为时间Date
     */
    fun dayToDate(day: String): Date? {
        return try {
            when {
                // A string containing "-" with length 10 is read as yyyy-MM-dd; any other length
                // is read as yyyy-MM.
                day.contains("-") -> {
                    if (day.length == 10) FORMAT_YMD_
                    else SimpleDateFormat("yyyy-MM", Locale.ROOT)
                }

                // A string containing "/" with length 10 is read as yyyy/MM/dd; any other length
                // is read as yyyy/MM.
                day.contains("/") -> {
                    if (day.length == 10) FORMAT_YMD
                    else SimpleDateFormat("yyyy/MM", Locale.ROOT)
                }

                else -> {
                    // Strings with neither separator are read as yyyy年MM月dd日.
                    FORMAT_DAY_TEXT
                }
            }.parse(day)
        } catch (e: Exception) {
            // This fallback runs only if the chosen pattern throws. It tries yyyy-MM-dd HH:mm:ss
            // and returns null if that fails too.
            try {
                FORMAT_DATETIME.parse(day)
            } catch (e1: Exception) {
                null
            }
        }
    }

    /**
     * 字符串转换为时间Date
     */
    fun timeToDate(time: String): Date? {
        return try {
            // The pattern is chosen by length alone: 19 is yyyy-MM-dd HH:mm:ss, 23 adds :SSS, 14
            // is yyyyMMddHHmmss, and every other length is tried as yyyy/MM/dd HH:mm:ss.
            when (time.length) {
                19 -> {
                    FORMAT_DATETIME.parse(time)
                }

                23 -> {
                    FORMAT_DATETIME_S.parse(time)
                }

                14 -> {
                    FORMAT_DATETIME_BLE.parse(time)
                }

                else -> {
                    FORMAT_DATETIME2.parse(time)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun formateDayShort(date: Date): String {
        return FORMAT_DAY_SHORT.format(date)
    }

    fun formateTimeMs(date: Date): String {
        return FORMAT_DATETIME_S.format(date)
    }

    /**
     * yyyyMMddHHmmss
     */
    fun formateTimeS(date: Date = Date()): String {
        // With no argument, formats the current time.
        return FORMAT_DATETIME_BLE.format(date)
    }

    fun formatDay(year: Int, month: Int, day: Int): String {
        // month goes straight into Calendar.MONTH, which counts January as 0. The time of day is
        // left at the current clock but is not printed.
        return FORMAT_YMD.format(Date(Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }.timeInMillis))
    }

    fun getAge(date: Date?): String {
        return date?.let {

            val current = Calendar.getInstance()
            val currentYear = current.get(Calendar.YEAR)
            val currentMonth = current.get(Calendar.MONTH)

            val birth: Calendar = Calendar.getInstance()
            birth.timeInMillis = it.time
            val birthYear = birth.get(Calendar.YEAR)
            val birthMonth = birth.get(Calendar.MONTH)

            // The year difference is rounded by month: a month gap within ±5 keeps it, a gap above
            // 5 adds one, and a gap below -5 subtracts one. For example, birth month 2 with
            // current month 9 gives a gap of 7, so the result is year difference + 1. Day of month
            // is ignored.
            var age = currentYear - birthYear
            val monthMinus: Int = currentMonth - birthMonth

            age += if (monthMinus <= 5 && monthMinus >= -5) {
                0
            } else if (monthMinus > 5) {
                1
            } else {
                -1
            }

            // This return leaves getAge directly from inside the let block, so the elvis branch
            // runs only for a null date.
            return "$age"
        } ?: ""
    }

    fun formatMonth(date: Date?): String {
        return date?.let { FORMAT_YEAR_MONTH.format(it) } ?: ""
    }

    /**
     * format yyyy/MM/dd
     *
     * @param date
     * @return time
     */
    fun formatDay(date: Date?): String {
        return date?.let { FORMAT_YMD.format(it) } ?: ""
    }

    /**
     * format yyyy-MM-dd
     *
     * @param date
     * @return time
     */
    fun formatDay_(date: Date?): String {
        return date?.let {
            FORMAT_YMD_.format(it)
        } ?: ""
    }

    /**
     * format yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return time
     */
    fun formatDayTime(date: Date?): String {
        return date?.let {
            FORMAT_DATETIME.format(it)
        } ?: ""
    }

    /**
     * format yyyy/MM/dd HH:mm:ss
     *
     * @param date
     * @return time
     */
    fun formatDayTime2(date: Date?): String {
        return date?.let {
            FORMAT_DATETIME2.format(it)
        } ?: ""
    }


    /**
     * format MM月dd日 HH:mm
     *
     * @param date
     * @return time
     */
    fun formatMothDayTime(date: Date?): String {
        return date?.let {
            FORMAT_MONTH_DAY_TIME.format(it)
        } ?: ""
    }

    /**
     * format MM月dd日
     *
     * @param date
     * @return time
     */
    fun formatMothDay(date: Date?): String {
        return date?.let {
            FORMAT_MONTH_DAY_SHORT.format(it)
        } ?: ""
    }

    /**
     * format HH
     *
     * @param date
     * @return time
     */
    fun formatTimeH(date: Date?): String {
        return date?.let {
            FORMAT_TIME_H.format(it)
        } ?: ""
    }

    /**
     * format HH:mm
     *
     * @param date
     * @return time
     */
    fun formatTimeHm(date: Date?): String {
        return date?.let {
            FORMAT_TIME_HM.format(it)
        } ?: ""
    }

    /**
     * yyyy年MM月dd日
     *
     * @param date
     * @return pattern String
     */
    fun textYearMonthDay(date: Date?): String {
        return date?.let { FORMAT_DAY_TEXT.format(it) } ?: ""
    }

    /**
     * yyyy年MM月dd日（CN）
     *
     * @param date
     * @return pattern String
     */
    fun textDayShort(date: Date?): String {
        return date?.let {
            FORMAT_DAY_TEXT_SHORT.format(it)
        } ?: ""
    }

    /**
     * dd日
     *
     * @param date
     * @return pattern String
     */
    fun textDay(date: Date?): String {
        return date?.let {
            FORMAT_d.format(it)
        } ?: ""
    }

    fun texYmShort(date: Date?): String {
        return date?.let {
            FORMAT_YM_SHORT.format(it)
        } ?: ""
    }

    fun texMShort(date: Date?): String {
        return date?.let {
            FORMAT_M.format(it)
        } ?: ""
    }

    /**
     * 是否同一天
     *
     * @param day yyyy/MM/dd
     */
    fun isSameDay(day: String): Boolean {
        // A plain string comparison against today's yyyy/MM/dd text, so the argument must match
        // that pattern exactly, including zero padding.
        return day == FORMAT_YMD.format(Date())
    }

    /**
     * Formats the date with the same pattern and delegates, so only the calendar day in the
     * default zone matters.
     */
    fun isSameDay(date: Date): Boolean {
        val day = FORMAT_YMD.format(date)
        return isSameDay(day)
    }

    fun getToday(): String {
        return FORMAT_YMD.format(Date())
    }

    /**
     * The cutoff is 00:00:00 on the day that lies `day` days before today. Milliseconds are not
     * cleared, so they keep the current clock's value. The date must be strictly later than the
     * cutoff: day = 0 accepts anything after the start of today, and day = 1 accepts anything from
     * yesterday onward.
     */
    fun innerDay(date: Date?, day: Int): Boolean {
        if (date == null) return false
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -day)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return date.time > calendar.timeInMillis
    }

    fun localDateTimeToDate(localDateTime: LocalDateTime?): Date? {
        return localDateTime?.let {
            // The local date-time is interpreted in the system default zone; a null input gives
            // null.
            Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant())
        }
    }

}
