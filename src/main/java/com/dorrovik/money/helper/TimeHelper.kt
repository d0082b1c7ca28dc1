/*
 * Converts between LocalDateTime, epoch milliseconds and text for records, budgets, reminders,
 * charts and request ranges, using DateTimeFormatter instances held in one singleton object. Each
 * formatter starts from a built-in pattern, and initial() replaces eight of them with patterns
 * read through ResourceHelper. simpleDateTimeFormat has no default, so every method that uses it
 * throws UninitializedPropertyAccessException until initial() has run. The request* methods build
 * the first and last second of a month or of the current year, and the chart methods pair
 * epoch-millisecond formatting with date parsing.
 */
package com.dorrovik.money.helper

import com.dorrovik.money.R
import com.dorrovik.money.utils.milliSeconds
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Time Helper
 * Time Formatter and Parser
 */
object TimeHelper {

    private lateinit var simpleDateTimeFormat: DateTimeFormatter
    private lateinit var billDateFormat: DateTimeFormatter
    /**
     * Read once, on first access, as the system zone's offset at that moment; later offset changes
     * such as daylight saving are not picked up.
     */
    val zoneOffset: ZoneOffset by lazy { OffsetDateTime.now().offset }
    /**
     * Captured once when the object is first loaded, so year and month stay fixed for the life of
     * the process; the later request methods call now() again instead of using these.
     */
    val localDateTime: LocalDateTime = LocalDateTime.now(zoneOffset)
    val year = localDateTime.year
    val month = localDateTime.monthValue

    private var billDatePattern = "EEE MMM dd yyyy"
    private var parseYearChartDatePattern = "yyyy-MM"
    /**
     * initial() never replaces this formatter, so parseMonthDateTime and parseDateMonth always
     * expect text like "2024-03".
     */
    private var parseYearChartDateFormat = DateTimeFormatter.ofPattern(parseYearChartDatePattern)

    private var simpleDateTimePattern = "yyyy-MM-dd HH:mm:ss"
    private var dateTimePattern = "yyyy年MM月dd日"
    /**
     * dateTimeFormat, monthYearFormat, recordTimeFormat and analyseTimeFormat are also never
     * replaced by initial() and keep these built-in patterns.
     */
    private var dateTimeFormat = DateTimeFormatter.ofPattern(dateTimePattern)

    private var monthYearPattern = "yyyy-MM"
    private var monthYearFormat = DateTimeFormatter.ofPattern(monthYearPattern)

    private var recordTimePattern = "HH:mm"
    private var recordTimeFormat = DateTimeFormatter.ofPattern(recordTimePattern)

    private var analyseTimePattern = "yyyy年MM月dd日"
    private var analyseTimeFormat = DateTimeFormatter.ofPattern(analyseTimePattern)

    private var dateYearPattern = "yyyy年"
    private var dateYearFormat = DateTimeFormatter.ofPattern(dateYearPattern)

    private var dateMonthPattern = "MM月"
    private var dateMonthFormat = DateTimeFormatter.ofPattern(dateMonthPattern)

    private var remindTimePattern = "a hh:mm"
    private var remindTimeFormat = DateTimeFormatter.ofPattern(remindTimePattern)

    private var recordDatePattern = "MM月dd日 EEEE"
    private var recordDateFormat = DateTimeFormatter.ofPattern(recordDatePattern)

    private var monthChartDatePattern = "MM/dd"
    private var monthChartDateFormat = DateTimeFormatter.ofPattern(monthChartDatePattern)

    private var parseMonthChartDatePattern = "yyyy-MM-dd"
    private var parseMonthChartDateFormat = DateTimeFormatter.ofPattern(parseMonthChartDatePattern)

    /**
     * Must run before any simple-format method and after ResourceHelper can read strings. Each
     * pattern is reassigned before its formatter is rebuilt, because the formatter is built from
     * the new pattern value.
     */
    fun initial() {
        dateYearPattern = ResourceHelper.getStringById(R.string.format_year)
        dateYearFormat = DateTimeFormatter.ofPattern(dateYearPattern)
        dateMonthPattern = ResourceHelper.getStringById(R.string.format_month)
        dateMonthFormat = DateTimeFormatter.ofPattern(dateMonthPattern)
        remindTimePattern = ResourceHelper.getStringById(R.string.format_remind_time)
        remindTimeFormat = DateTimeFormatter.ofPattern(remindTimePattern)
        recordDatePattern = ResourceHelper.getStringById(R.string.format_record_date)
        recordDateFormat = DateTimeFormatter.ofPattern(recordDatePattern)
        billDatePattern = ResourceHelper.getStringById(R.string.format_bill_date)
        billDateFormat = DateTimeFormatter.ofPattern(billDatePattern)
        monthChartDatePattern = ResourceHelper.getStringById(R.string.format_chart_month)
        monthChartDateFormat = DateTimeFormatter.ofPattern(monthChartDatePattern)
        parseMonthChartDatePattern = ResourceHelper.getStringById(R.string.parse_chart_month)
        parseMonthChartDateFormat = DateTimeFormatter.ofPattern(parseMonthChartDatePattern)
        simpleDateTimePattern = ResourceHelper.getStringById(R.string.format_simple_date)
        simpleDateTimeFormat = DateTimeFormatter.ofPattern(simpleDateTimePattern)
    }

    fun parseMonthDateTime(time: String): LocalDateTime {
        // "2024-03" gives 2024-03-01T00:00.
        return YearMonth.parse(time, parseYearChartDateFormat).atDay(1).atStartOfDay()
    }

    fun parseDateMonth(time: String): Int {
        // The day chosen does not affect the result: "2024-03" gives 3.
        return YearMonth.parse(time, parseYearChartDateFormat).atDay(1).monthValue
    }

    /**
     * 2024-02-17T10:30 becomes 2024-02-01T00:00:00 before formatting; the time of day in the input
     * is dropped.
     */
    fun requestMonthStart(localDateTime: LocalDateTime): String {
        return LocalDateTime.of(
            localDateTime.year,
            localDateTime.month,
            1,
            0,
            0,
            0
        ).format(simpleDateTimeFormat)
    }

    fun requestMonthFinish(localDateTime: LocalDateTime): String {
        val month = localDateTime.month
        // The leap flag picks February's length: 2024 gives 29 and 2023 gives 28, so 2024-02-17
        // becomes 2024-02-29T23:59:59. Nanoseconds are zero, so the last fraction of that second
        // is not covered.
        val endDay = month.length(localDateTime.toLocalDate().isLeapYear)
        return LocalDateTime.of(
            localDateTime.year,
            month,
            endDay,
            23,
            59,
            59
        ).format(simpleDateTimeFormat)
    }

    fun requestYearStart(): String {
        // Uses a fresh clock reading rather than the cached year field, so the range follows the
        // real year.
        val time = LocalDateTime.now(zoneOffset)
        return LocalDateTime.of(
            time.year,
            1,
            1,
            0,
            0,
            0
        ).format(simpleDateTimeFormat)
    }

    fun requestYearFinish(): String {
        val time = LocalDateTime.now(zoneOffset)
        return LocalDateTime.of(
            time.year,
            12,
            31,
            23,
            59,
            59
        ).format(simpleDateTimeFormat)
    }

    fun parseSimpleDataTimeTime(dateTime: String?): LocalDateTime {
        // A null input yields the current time instead of failing; text that does not match the
        // resource pattern throws DateTimeParseException.
        return dateTime?.let { LocalDateTime.parse(it, simpleDateTimeFormat) }
            ?: LocalDateTime.now(zoneOffset)
    }

    fun formatSimpleDataTimeTime(localDateTime: LocalDateTime): String {
        return localDateTime.format(simpleDateTimeFormat)
    }

    fun formatNotificationDateTime(time: Long): String {
        // Converts through the system default zone, not the cached zoneOffset.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault())
            .format(simpleDateTimeFormat)
    }

    fun parseNotificationDateTime(time: String): LocalDateTime {
        return LocalDateTime.parse(time, simpleDateTimeFormat)
    }

    fun requestLastMonth(localDateTime: LocalDateTime): LocalDateTime {
        // minusMonths clamps the day to the shorter month: 2024-03-31 gives 2024-02-29.
        return localDateTime.minusMonths(1L)
    }

    fun formatRecordCreateTime(localDateTime: LocalDateTime): String {
        return localDateTime.format(dateTimeFormat)
    }

    fun formatBudgetMonth(localDateTime: LocalDateTime): String {
        return localDateTime.format(monthYearFormat)
    }

    fun formatRecordTime(localDateTime: LocalDateTime): String {
        return localDateTime.format(recordTimeFormat)
    }

    fun formatAnalyseTime(localDateTime: LocalDateTime): String {
        return localDateTime.format(analyseTimeFormat)
    }

    fun formatDateYear(localDateTime: LocalDateTime): String {
        return localDateTime.format(dateYearFormat)
    }

    fun formatDateMonth(localDateTime: LocalDateTime): String {
        return localDateTime.format(dateMonthFormat)
    }

    fun formatRemindTime(localDateTime: LocalDateTime): String {
        return localDateTime.format(remindTimeFormat)
    }

    fun formatRecordDateTime(localDateTime: LocalDateTime): String {
        return localDateTime.format(recordDateFormat)
    }

    fun formatMonthChartDate(time: Long): String {
        // The epoch milliseconds are read in the system default zone before formatting.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault())
            .format(monthChartDateFormat)
    }

    fun parseMonthChartDateTime(time: String): Long {
        // The parsed date is taken at midnight before milliSeconds() converts it.
        return LocalDate.parse(time, parseMonthChartDateFormat).atStartOfDay().milliSeconds()
    }

    fun formatMonthStartDate(localDateTime: LocalDateTime): String {
        // The time fields appear in the output only if the resource pattern includes them; with
        // the default "yyyy-MM-dd", 2024-02-17 gives "2024-02-01".
        return LocalDateTime.of(
            localDateTime.year,
            localDateTime.month,
            1,
            0,
            0,
            0
        ).format(parseMonthChartDateFormat)
    }

    fun formatMonthFinishDate(localDateTime: LocalDateTime): String {
        val month = localDateTime.month
        // Same month-length rule as requestMonthFinish: with the default pattern, 2023-02-10 gives
        // "2023-02-28".
        val endDay = month.length(localDateTime.toLocalDate().isLeapYear)
        return LocalDateTime.of(
            localDateTime.year,
            month,
            endDay,
            23,
            59,
            59
        ).format(parseMonthChartDateFormat)
    }


}
