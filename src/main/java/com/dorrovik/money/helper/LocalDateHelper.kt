/*
 * Formats and calculates dates and times as Chinese-style or ISO-style strings using a shared set
 * of DateTimeFormatter patterns. The month and year boundary methods build a new LocalDateTime
 * from the input's year and month and then format it with dateTimeFormat. Methods that use the
 * current time read the zone offset that was cached on first use. Methods that take epoch millis
 * use ZoneId.systemDefault() instead. The parse methods use the same patterns to turn text back
 * into values.
 */
package com.dorrovik.money.helper

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * 本地日期/时间统一格式化工具
 */
object LocalDateHelper {

    // ========== 系统时区 ==========
    private val zoneOffsetLazy = lazy {
        // The offset is read once, on the first getZoneOffset call, and reused after that, so
        // every "now" built from it keeps the offset in force at that moment.
        OffsetDateTime.now().offset
    }

    // 首次加载时记录的当前时间
    private val loadTime = LocalDateTime.now(getZoneOffset())

    // ========== 格式化器 ==========

    /** 中文日期：yyyy年MM月dd日 */
    val chineseDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日")

    /** 标准日期时间：yyyy-MM-dd HH:mm:ss */
    val dateTimeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /** 中文日期+时分：yyyy年MM月dd日 HH:mm */
    val chineseDateTimeShortFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm")

    /** 仅年份：yyyy年 */
    var chineseYearFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年")

    /** 仅月份：MM月 */
    var chineseMonthFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("MM月")

    /** 仅时分：HH:mm */
    var hourMinuteFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /** 年月：yyyy-MM */
    var yearMonthFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM")

    /** 仅时间：HH:mm:ss */
    var timeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")

    /** 中文年月：yyyy年MM月 */
    var chineseYearMonthFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年MM月")

    /** 仅月日：MM/dd */
    var monthDayFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd")

    /** ISO 日期：yyyy-MM-dd（LocalDate.toString 等效） */
    var isoDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    /** 中文长日期：yyyy年MM月dd日 */
    var longChineseDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日")

    /** 月日星期：MM月dd日 EEEE */
    var monthDayWeekdayFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("MM月dd日 EEEE")

    // ========== 格式化方法 ==========

    /** 同年同月的指定日 → "yyyy-MM-dd" */
    fun formatDateWithDay(localDateTime: LocalDateTime, day: Int): String =
        LocalDateTime.of(localDateTime.year, localDateTime.month, day, 0, 0, 0)
            .format(isoDateFormat)

    /** LocalDateTime → "yyyy年MM月dd日" */
    fun formatChineseDateTime(localDateTime: LocalDateTime): String = localDateTime.format(chineseDateFormat)

    /** LocalDateTime → "yyyy-MM-dd HH:mm:ss" */
    fun formatDateTime(localDateTime: LocalDateTime): String = localDateTime.format(dateTimeFormat)

    /** epoch millis → "yyyy年MM月dd日 HH:mm" */
    fun formatEpochMillisWithMinutes(time: Long): String =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault())
            .format(chineseDateTimeShortFormat)

    /** epoch millis → "yyyy-MM-dd HH:mm:ss" */
    fun formatEpochMillis(time: Long): String =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault())
            .format(dateTimeFormat)

    /** LocalDateTime → 仅年 "yyyy年" */
    fun formatYear(localDateTime: LocalDateTime): String = localDateTime.format(chineseYearFormat)

    /** LocalDateTime → 仅月 "MM月" */
    fun formatMonth(localDateTime: LocalDateTime): String = localDateTime.format(chineseMonthFormat)

    /** LocalDateTime → 时分 "HH:mm" */
    fun formatHourMinute(localDateTime: LocalDateTime): String = localDateTime.format(hourMinuteFormat)

    /** LocalTime → "HH:mm:ss" */
    fun formatTime(localTime: LocalTime): String = localTime.format(timeFormat)

    /** LocalDateTime → 月日 "MM/dd" */
    fun formatMonthDay(localDateTime: LocalDateTime): String = localDateTime.format(monthDayFormat)

    /** LocalDateTime → 月日星期 "MM月dd日 EEEE" */
    fun formatMonthDayWeekday(localDateTime: LocalDateTime): String = localDateTime.format(monthDayWeekdayFormat)

    /** LocalDate → 长日期 "yyyy年MM月dd日" */
    fun formatLocalDateLong(localDate: LocalDate): String = localDate.format(longChineseDateFormat)

    /** LocalDate → "yyyy年MM月dd日" */
    fun formatLocalDate(localDate: LocalDate): String = localDate.format(chineseDateFormat)

    /**
     * 获取月末格式化字符串 "yyyy-MM-dd 23:59:59"
     */
    fun formatEndOfMonth(localDateTime: LocalDateTime): String {
        // Month.length needs to know whether the year is a leap year, because February has 28 or
        // 29 days.
        val month = localDateTime.month
        // isLeapYear is checked on the input's own year, not on the current year.
        val leapYear = localDateTime.toLocalDate().isLeapYear
        // The last day comes from month.length, and the time is set to 23:59:59. For example,
        // 2024-02-10T08:00 gives leap year true, so the length is 29 and the result is "2024-02-29
        // 23:59:59".
        return LocalDateTime.of(
            localDateTime.year, month,
            month.length(leapYear),
            23, 59, 59
        ).format(dateTimeFormat)
    }

    /**
     * 获取月份天数
     */
    fun getMonthLength(localDateTime: LocalDateTime): Int {
        // Uses the same leap-year rule as formatEndOfMonth.
        val month = localDateTime.month
        // For example, any date in February 2023 returns 28, and any date in February 2024 returns
        // 29.
        return month.length(localDateTime.toLocalDate().isLeapYear)
    }

    /**
     * 获取月初格式化字符串 "yyyy-MM-01 00:00:00"
     */
    fun formatStartOfMonth(localDateTime: LocalDateTime): String =
        LocalDateTime.of(localDateTime.year, localDateTime.month, 1, 0, 0, 0)
            .format(dateTimeFormat)

    /**
     * 获取本年末格式化字符串 "yyyy-12-31 23:59:59"
     */
    fun formatEndOfCurrentYear(): String =
        LocalDateTime.of(
            LocalDateTime.now(getZoneOffset()).year, 12, 31, 23, 59, 59
        ).format(dateTimeFormat)

    /**
     * 获取年末格式化字符串
     */
    fun formatEndOfYear(localDateTime: LocalDateTime): String =
        LocalDateTime.of(
            localDateTime.year, 12, 31, 23, 59, 59
        ).format(dateTimeFormat)

    /**
     * 获取本年初格式化字符串 "yyyy-01-01 00:00:00"
     */
    fun formatStartOfCurrentYear(): String =
        LocalDateTime.of(
            LocalDateTime.now(getZoneOffset()).year, 1, 1, 0, 0, 0
        ).format(dateTimeFormat)

    /**
     * 获取年初格式化字符串
     */
    fun formatStartOfYear(localDateTime: LocalDateTime): String =
        LocalDateTime.of(
            localDateTime.year, 1, 1, 0, 0, 0
        ).format(dateTimeFormat)

    /**
     * 获取上一个月的同一时间点
     */
    fun minusOneMonth(localDateTime: LocalDateTime): LocalDateTime =
        localDateTime.minusMonths(1)

    /**
     * 从 "yyyy-MM-dd HH:mm:ss" 字符串解析 LocalDateTime，
     * 结果为空时返回当前时间
     */
    fun parseDateTime(dateTime: String?): LocalDateTime =
        dateTime?.let { LocalDateTime.parse(it, dateTimeFormat) }
            ?: LocalDateTime.now(getZoneOffset())

    /**
     * 从 "yyyy-MM-dd" 字符串解析天数，
     * 结果为空时返回当前日期的天数
     */
    fun parseDayOfMonth(title: String): Int {
        // Input must match yyyy-MM-dd exactly, otherwise LocalDate.parse throws
        // DateTimeParseException.
        val date = LocalDate.parse(title, isoDateFormat)
            ?: LocalDate.now(getZoneOffset())
        // Only the day-of-month is kept, so "2024-03-07" returns 7.
        return date.dayOfMonth
    }

    /** 获取系统时区 */
    fun getZoneOffset(): ZoneOffset = zoneOffsetLazy.value

    /** 获取首次加载时记录的时间 */
    fun getLoadTime(): LocalDateTime = loadTime
}
