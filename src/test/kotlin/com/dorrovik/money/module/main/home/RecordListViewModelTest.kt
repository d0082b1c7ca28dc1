package com.dorrovik.money.module.main.home

import android.os.Looper
import com.dorrovik.money.DataTestApp
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Bill
import com.dorrovik.money.bean.model.Preview
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class RecordListViewModelTest {

    private val food = Category("icon_expenses_restaurant", "expenses", "餐饮")
    private val salary = Category("icon_income_salary", "income", "工资")

    private fun record(id: String, category: Category, amount: Double, time: LocalDateTime) = Record(
        id = id, type = category.type, category = category, createTime = time,
        income = if (category.type == "income") amount else 0.0,
        expenses = if (category.type == "expenses") amount else 0.0
    )

    /** Runs the main looper until the view model's IO work has handed back its result. */
    private fun until(done: () -> Boolean) {
        repeat(1000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        fail("timed out")
    }

    @Test
    fun monthListGroupsByDayWithTotalsAndSwitchesMonth() = withFreshDatabase {
        val march1 = LocalDateTime.of(2024, 3, 1, 8, 0)
        val march5 = LocalDateTime.of(2024, 3, 5, 10, 0)
        val february = LocalDateTime.of(2024, 2, 20, 9, 0)
        val dao = MoneyDatabase.getInstance().recordDao
        io {
            dao.insert(record("A", food, 30.0, march1))
            dao.insert(record("B", food, 12.5, march5))
            dao.insert(record("C", salary, 8000.0, march5.plusHours(1)))
            dao.insert(record("D", food, 99.0, february))
        }
        val viewModel = RecordListViewModel()
        var bills: List<Bill>? = null
        var preview: Preview? = null
        viewModel.billListLiveData.observeForever { bills = it }
        viewModel.previewLiveData.observeForever { preview = it }

        viewModel.dateTimeLiveData.postValue(march1)
        until { bills != null && preview != null }
        assertEquals(
            listOf(LocalDateHelper.formatMonthDayWeekday(march5), LocalDateHelper.formatMonthDayWeekday(march1)),
            bills!!.map { it.time })
        assertEquals(listOf(listOf("C", "B"), listOf("A")), bills!!.map { bill -> bill.records.map { it.id } })
        assertEquals(listOf(8000.0 to 12.5, 0.0 to 30.0), bills!!.map { it.income to it.expenses })
        assertEquals(listOf("2024年", "03月", "8000.0", "42.5", "7957.5"),
            preview!!.run { listOf(year, month, "$income", "$expenses", "$balance") })

        bills = null
        preview = null
        viewModel.dateTimeLiveData.postValue(february)
        until { bills != null && preview != null }
        assertEquals(listOf("D"), bills!!.flatMap { bill -> bill.records.map { it.id } })
        assertEquals(-99.0, preview!!.balance, 0.0)
    }

    @Test
    fun deleteAnswersOnTheMainThreadAndUndoPutsTheRecordBack() = withFreshDatabase {
        val dao = MoneyDatabase.getInstance().recordDao
        val lunch = record("A", food, 30.0, LocalDateTime.of(2024, 3, 1, 12, 0))
        io { dao.insert(lunch) }
        val viewModel = RecordListViewModel()

        var deleted: Boolean? = null
        var onMainThread = false
        viewModel.deleteRecord(lunch) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
            deleted = it
        }
        until { deleted != null }
        assertTrue(deleted!!)
        assertTrue("the undo Snackbar is built in this callback", onMainThread)
        assertNull(io { dao.getById("A") })

        var restored: Boolean? = null
        viewModel.insertRecord(lunch) { restored = it }
        until { restored != null }
        assertTrue(restored!!)
        assertEquals(lunch, io { dao.getById("A") })
        until { DatabaseFlow.recordFlow.replayCache.lastOrNull() === lunch }
    }
}
