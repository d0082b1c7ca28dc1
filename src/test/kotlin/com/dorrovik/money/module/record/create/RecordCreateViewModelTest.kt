package com.dorrovik.money.module.record.create

import android.os.Looper
import com.dorrovik.money.DataTestApp
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Record
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.io
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class RecordCreateViewModelTest {

    private val food = Category("icon_expenses_restaurant", "expenses", "餐饮")
    private val bus = Category("icon_expenses_transportation", "expenses", "交通")
    private val salary = Category("icon_income_salary", "income", "工资")
    private val dao get() = MoneyDatabase.getInstance().recordDao

    private fun until(done: () -> Boolean) {
        repeat(1000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        fail("timed out")
    }

    /** A view model whose start (default categories, read on IO) has finished, as the page sees it. */
    private fun viewModel() = RecordCreateViewModel().also { until { it.recordLiveData.value != null } }

    @Test
    fun saveWritesTheNewRecord() = withFreshDatabase {
        val viewModel = viewModel()
        viewModel.updateType("income")
        viewModel.updateAmount("income", "8000")
        viewModel.updateCategory(salary)
        viewModel.updateAddress("公司")
        viewModel.updateRemarks("income", "三月")
        viewModel.insertRecord()
        until { viewModel.dataStateLiveData.value?.state == true }

        val saved = io { dao.getRecordsBetween("2000-01-01 00:00:00", "2100-01-01 00:00:00") }.single()
        assertEquals(listOf("income", 8000.0, 0.0, salary, "公司", "三月"),
            saved.run { listOf(type, income, expenses, category, address, remarks) })
        assertEquals(saved.id, DatabaseFlow.recordFlow.replayCache.last().id)
    }

    @Test
    fun emptyOrZeroAmountIsRefused() {
        val viewModel = viewModel()
        viewModel.updateCategory(food)
        viewModel.updateAmount("expenses", "")
        until { viewModel.dataStateLiveData.value != null }
        assertEquals("请输入正确的账单金额", viewModel.dataStateLiveData.value!!.prompt)
        assertEquals(0.0, viewModel.recordLiveData.value!!.expenses, 0.0)

        viewModel.updateAmount("expenses", "12")
        until { viewModel.dataStateLiveData.value!!.prompt == null }
        viewModel.updateAmount("expenses", "0")
        until { viewModel.dataStateLiveData.value!!.prompt == "请输入正确的账单金额" }
    }

    @Test
    fun editingAStoredRecordUpdatesItInPlace() = withFreshDatabase {
        val stored = Record("A", "expenses", 0.0, 30.0, "", "", LocalDateTime.of(2024, 3, 1, 12, 0), "", food)
        io { dao.insert(stored) }
        val viewModel = viewModel()
        viewModel.updateRecord(io { dao.getById("A") }!!)
        viewModel.updateAmount("expenses", "45.5")
        viewModel.updateCategory(bus)
        viewModel.insertRecord()
        until { viewModel.dataStateLiveData.value?.state == true }

        assertEquals(listOf(stored.copy(expenses = 45.5, category = bus)),
            io { dao.getRecordsBetween("2024-03-01 00:00:00", "2024-03-31 23:59:59") })
    }
}
