/*
 * Room converter between LocalDate and "yyyy-MM-dd" text. Null maps to null both ways, and text in
 * any other pattern makes parse throw.
 */
package converter

import androidx.room.TypeConverter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * LocalDate ↔ "yyyy-MM-dd"（周期账单的起止与执行日期）。
 */
class DateConverter {
    private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    @TypeConverter
    fun dateToString(date: LocalDate?): String? = date?.format(format)

    @TypeConverter
    fun stringToDate(value: String?): LocalDate? = value?.let { LocalDate.parse(it, format) }
}
