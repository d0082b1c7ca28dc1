/*
 * Room converter for LocalDateTime. The zero-padded, fixed-width text sorts in time order, so
 * string comparisons follow time, and fractions of a second are dropped on save.
 */
package converter

import androidx.room.TypeConverter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * LocalDateTime ↔ "yyyy-MM-dd HH:mm:ss"（账单时间）。账单查询用同样格式的字符串做 BETWEEN 与 DATE()。
 */
class DateConverter2 {
    private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    @TypeConverter
    fun dateToString(dateTime: LocalDateTime?): String? = dateTime?.format(format)

    @TypeConverter
    fun stringToDate(value: String?): LocalDateTime? = value?.let { LocalDateTime.parse(it, format) }
}
