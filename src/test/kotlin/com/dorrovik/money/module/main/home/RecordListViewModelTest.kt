/*
 * Checks that RecordListViewModel.deleteRecord, called for a record inserted through the DAO on a
 * fresh database, calls back on the main thread with true.
 */
package com.dorrovik.money.module.main.home

import android.os.Looper
import com.dorrovik.money.StandIns
import com.dorrovik.money.bean.Record
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.io
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class RecordListViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    /** RecordListFragment builds the undo Snackbar in this callback: it must answer on the main thread. */
    @Test
    fun deleteAnswersOnTheMainThread() = withFreshDatabase {
        val lunch = Record(id = "A", type = "expenses", expenses = 30.0, createTime = LocalDateTime.of(2024, 3, 1, 12, 0))
        io { MoneyDatabase.getInstance().recordDao.insert(lunch) }
        // Null until the callback runs; then true only if it ran on the main looper and was given
        // true.
        var onMainThread: Boolean? = null
        RecordListViewModel().deleteRecord(lunch) { onMainThread = Looper.myLooper() == Looper.getMainLooper() && it }
        // Idles the main looper while the callback has not run, sleeping so the background delete
        // can finish; if it never runs, the !! below throws.
        repeat(1000) {
            if (onMainThread == null) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
        assertTrue(onMainThread!!)
    }
}
