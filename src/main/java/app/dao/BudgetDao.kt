/*
 * Room access to the Budget table: insert, update and delete by entity, lookups by type and by
 * category_icon, and a summed amount per type. getBudget and getBudgetByCategory return one
 * matching row or null. With no ORDER BY, which duplicate row they return is not fixed.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.dorrovik.money.bean.Budget

/**
 * 预算：一条 type = "month" 的月度总预算，多条 type = "category" 的分类预算。
 */
@Dao
interface BudgetDao {

    /**
     * 某类预算的金额合计（没有预算时为 0）。
     */
    data class Consume(val amount: Double)

    @Insert
    fun insertBudget(budget: Budget): Long

    @Update
    fun updateBudget(budget: Budget): Int

    @Delete
    fun deleteBudget(budget: Budget): Int

    /** Clearing the month budget clears the category budgets too (the prompt says so). */
    @Query("DELETE FROM Budget WHERE type IN ('month', 'category')")
    fun deleteMonthBudget(): Int

    @Query("SELECT * FROM Budget WHERE type = :type LIMIT 1")
    fun getBudget(type: String): Budget?

    @Query("SELECT * FROM Budget WHERE type = :type")
    fun getBudgetsByType(type: String): List<Budget>

    @Query("SELECT * FROM Budget WHERE category_icon = :icon AND type = :type LIMIT 1")
    fun getBudgetByCategory(icon: String, type: String): Budget?

    @Query("SELECT IFNULL(SUM(amount), 0) AS amount FROM Budget WHERE type = :type")
    fun getConsume(type: String): Consume?
}
