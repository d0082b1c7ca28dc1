/*
 * Room access to Periodic rows. insert replaces a row whose key already exists, getById returns
 * null when nothing matches, and getAll lists rows with the latest startingDate first.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dorrovik.money.bean.Periodic

/**
 * 周期账单。
 */
@Dao
interface PeriodicDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(periodic: Periodic): Long

    @Delete
    fun delete(periodic: Periodic): Int

    @Update
    fun update(periodic: Periodic): Int

    @Query("select * from Periodic where id = :id")
    fun getById(id: String): Periodic?

    @Query("SELECT * FROM Periodic ORDER BY startingDate DESC")
    fun getAll(): List<Periodic>
}
