/*
 * Room access to User rows: query returns one row or null, and deleteAll empties the table.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dorrovik.money.bean.User

/**
 * 本地只保存当前登录用户一行。
 */
@Dao
interface UserDao {

    @Insert
    fun insert(user: User): Long

    @Query("SELECT * FROM User LIMIT 1")
    fun query(): User?

    @Query("DELETE FROM User")
    fun deleteAll(): Int
}
