/*
 * Room queries over Record. Every query except the id lookup filters on createTime BETWEEN start
 * AND end, which includes both ends and compares text, so the bounds must use the stored format.
 * The summing queries fill Collect with a title and income and expenses sums; getCollectBetween
 * and getCollect have no GROUP BY, so they return one aggregate row even when no record matches.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.dorrovik.money.bean.Collect
import com.dorrovik.money.bean.Record

/**
 * 账单记录。start、end 是 "yyyy-MM-dd HH:mm:ss" 字符串（LocalDateHelper 生成），与存储的 createTime 同格式比较。
 */
@Dao
interface RecordDao {

    @Insert
    fun insert(record: Record): Long

    @Update
    fun update(record: Record): Int

    @Delete
    fun delete(record: Record): Int

    /**
     * Returns null when no record has this id.
     */
    @Query("SELECT * FROM Record WHERE id = :id")
    fun getById(id: String): Record?

    @Query("SELECT * FROM Record WHERE createTime BETWEEN :start AND :end ORDER BY createTime DESC")
    fun getRecordsBetween(start: String, end: String): List<Record>

    /**
     * 时间段内的收入、支出合计。
     */
    @Query("select strftime('%Y-%m', createTime) as title, sum(income) as income, sum(expenses) as expenses from Record where createTime between :start and :end")
    fun getCollectBetween(start: String, end: String): Collect?

    /**
     * 时间段内某分类（按图标）的合计。
     */
    @Query("SELECT category_title as title, sum(income) as income, sum(expenses) as expenses from Record where category_icon = :categoryIcon and createTime between :start and :end")
    fun getCollect(start: String, end: String, categoryIcon: String): Collect?

    /**
     * 按日合计，title 为 "yyyy-MM-dd"。
     */
    @Query("SELECT DATE(createTime) as title, SUM(income) as income, SUM(expenses) as expenses From Record WHERE createTime BETWEEN :start AND :end GROUP BY DATE(createTime)")
    fun dailyCollectsBetween(start: String, end: String): List<Collect>

    /**
     * 按月合计，title 为 "yyyy-MM"。
     */
    @Query("select strftime('%Y-%m', createTime) as title, sum(income) as income, sum(expenses) as expenses from Record where createTime between :start and :end GROUP BY title")
    fun monthlyCollects(start: String, end: String): List<Collect>

    /**
     * 某类型按分类标题合计，金额大的在前。
     */
    @Query("SELECT category_title as title, SUM(income) as income, SUM(expenses) as expenses From Record WHERE type = :type and createTime BETWEEN :start AND :end GROUP BY category_title ORDER BY SUM(income + expenses) DESC")
    fun collectsByCategory(type: String, start: String, end: String): List<Collect>

    /**
     * 某类型金额最大的三条记录。
     */
    @Query("SELECT * From Record WHERE type = :type and createTime BETWEEN :start AND :end ORDER BY income + expenses DESC LIMIT 3")
    fun recordsByType(type: String, start: String, end: String): List<Record>

    /**
     * Picks the single largest income record in the range, or null when the range has none. Ties
     * on income have no fixed order, and the same holds for the expenses query below.
     */
    @Query("SELECT * From Record WHERE type = 'income' and createTime BETWEEN :start AND :end ORDER BY income DESC LIMIT 1")
    fun maxIncomeRecord(start: String, end: String): Record?

    @Query("SELECT * From Record WHERE type = 'expenses' and createTime BETWEEN :start AND :end ORDER BY expenses DESC LIMIT 1")
    fun maxExpensesRecord(start: String, end: String): Record?
}
