/*
 * Room converter for LocalTime as zero-padded "HH:mm:ss". Fractions of a second are dropped on
 * save, and null maps to null both ways.
 */
package converter

import androidx.room.TypeConverter
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * LocalTime ↔ "HH:mm:ss"（记账提醒时间），与 LocalDateHelper.formatTime 一致，按时间查重时才能相等。
 */
class DateStringConverter {
    private val format = DateTimeFormatter.ofPattern("HH:mm:ss")

    @TypeConverter
    fun dateToString(time: LocalTime?): String? = time?.format(format)

    @TypeConverter
    fun stringToDate(value: String?): LocalTime? = value?.let { LocalTime.parse(it, format) }
}
