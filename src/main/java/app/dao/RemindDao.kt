/*
 * Room access to Remind rows, listed by their stored time of day. insert replaces on key conflict,
 * and getByCreateTime matches the exact time string and returns null when none matches.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorrovik.money.bean.Remind

/**
 * 记账提醒；createTime 以 "HH:mm:ss" 存储。
 */
@Dao
interface RemindDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(remind: Remind): Long

    @Delete
    fun delete(remind: Remind): Int

    @Query("SELECT * FROM Remind ORDER BY createTime ASC")
    fun getAll(): List<Remind>

    @Query("SELECT * FROM Remind WHERE createTime = :createTime")
    fun getByCreateTime(createTime: String): Remind?
}
