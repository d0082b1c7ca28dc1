package com.dorrovik.money.module

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dorrovik.money.DataTestApp
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Record
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import com.dorrovik.money.module.bill.AnnualBillViewModel
import com.dorrovik.money.module.main.chart.ChartViewModel
import com.dorrovik.money.module.statistic.StatisticViewModel
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime

/** The Chart tab, category statistics and annual bill view models on records in the database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class AnalysisViewModelsTest {

    private val food = Category("icon_expenses_restaurant", "expenses", "餐饮")
    private val bus = Category("icon_expenses_transportation", "expenses", "交通")
    private val snacks = Category("icon_expenses_snacks", "expenses", "零食")
    private val salary = Category("icon_income_salary", "income", "工资")

    private fun record(id: String, category: Category, amount: Double, time: LocalDateTime) = Record(
        id = id, type = category.type, category = category, createTime = time,
        income = if (category.type == "income") amount else 0.0,
        expenses = if (category.type == "expenses") amount else 0.0
    )

    /** Month: 餐饮 30 + 12.5 on day 1, 交通 40 on day 15, 零食 2 on day 20 (2.4%), 工资 8000; the month before: 餐饮 100. */
    private fun insertMonth(month: LocalDateTime) = io {
        val dao = MoneyDatabase.getInstance().recordDao
        dao.insert(record("A", food, 30.0, month.withDayOfMonth(1).withHour(8)))
        dao.insert(record("B", food, 12.5, month.withDayOfMonth(1).withHour(19)))
        dao.insert(record("C", bus, 40.0, month.withDayOfMonth(15)))
        dao.insert(record("D", snacks, 2.0, month.withDayOfMonth(20)))
        dao.insert(record("E", salary, 8000.0, month.withDayOfMonth(5)))
        dao.insert(record("F", food, 100.0, month.minusMonths(1).withDayOfMonth(10)))
    }

    /** Waits for the first value the view model hands to this LiveData, running the main looper meanwhile. */
    private fun <T> LiveData<T>.await(): T {
        val values = mutableListOf<T>()
        val observer = Observer<T> { values.add(it) }
        observeForever(observer)
        val deadline = System.currentTimeMillis() + 10_000
        while (values.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        removeObserver(observer)
        return values.single()
    }

    @Test
    fun chartMonthShowsFiguresTrendPieAndTopRecords() = withFreshDatabase {
        val march = LocalDateTime.of(2024, 3, 10, 12, 0)
        insertMonth(march)
        val viewModel = ChartViewModel()
        viewModel.initialMonthValue(march)

        val analyse = viewModel.analyse.await()
        assertEquals("03月", analyse.titleValue)
        assertEquals(40.0, analyse.expensesMaximum, 0.0)
        assertEquals(84.5 / 31, analyse.expensesAverage, 1e-9)
        assertEquals(-15.5, analyse.expensesIncrease, 1e-9)
        // No income the month before: the change is the whole month's income.
        assertEquals(8000.0, analyse.incomeIncrease, 0.0)

        val daily = viewModel.dailyCollects.await()
        assertEquals(31, daily.size)
        assertEquals("2024-03-15", daily[14].title)
        assertEquals(listOf(42.5, 40.0, 2.0), listOf(daily[0], daily[14], daily[19]).map { it.expenses })
        assertEquals(8000.0, daily[4].income, 0.0)
        assertEquals(0.0, daily[30].expenses, 0.0)

        // 零食 is 2.4% of 84.5, so it is drawn as 其他.
        val pie = viewModel.expensesCategory.await()
        assertEquals(84.5, pie.totalValue, 0.0)
        assertEquals(listOf("餐饮", "交通", "其他"), pie.pieDataEntries.map { it.category })
        assertEquals(listOf(42.5, 40.0, 2.0), pie.pieDataEntries.map { it.value })
        assertEquals(100.0, pie.pieDataEntries.sumOf { it.percent }, 1e-9)
        assertEquals(listOf("工资"), viewModel.incomeCategory.await().pieDataEntries.map { it.category })

        assertEquals(listOf("C", "A", "B"), viewModel.expensesRecords.await().map { it.id })
    }

    @Test
    fun statisticListsEveryCategoryWithItsShareOfTheMonth() = withFreshDatabase {
        val march = LocalDateTime.of(2024, 3, 10, 12, 0)
        insertMonth(march)
        io { DatabaseFlow.initialize() }

        val expenses = StatisticViewModel("expenses", "month")
        expenses.selectedTime.value = march
        val rows = expenses.statistics.await()
        assertEquals(listOf("餐饮", "交通", "零食"), rows.map { it.title })
        assertEquals(listOf(food, bus, snacks), rows.map { it.category })
        assertEquals(listOf(42.5, 40.0, 2.0), rows.map { it.expenses })
        assertEquals(2.0 / 84.5 * 100, rows[2].expensesPercent, 1e-9)
        assertEquals(84.5, expenses.totalAmount.await(), 0.0)

        val income = StatisticViewModel("income", "month")
        income.selectedTime.value = march
        val incomeRows = income.statistics.await()
        assertEquals(listOf(salary), incomeRows.map { it.category })
        assertEquals(100.0, incomeRows.single().incomePercent, 0.0)
    }

    @Test
    fun annualBillTotalsMonthsTrendsPiesAndRankings() = withFreshDatabase {
        val now = LocalDateHelper.getLoadTime()
        val march = LocalDateTime.of(now.year, 3, 10, 12, 0)
        insertMonth(march)
        // Last year: 餐饮 100 and no income.
        io { MoneyDatabase.getInstance().recordDao.insert(record("G", food, 100.0, march.minusYears(1))) }
        val viewModel = AnnualBillViewModel()
        viewModel.initialAnnualBillValue(now)

        val year = viewModel.cachedCollectLive.await()
        assertEquals(8000.0, year.income, 0.0)
        assertEquals(184.5, year.expenses, 0.0)

        val months = viewModel.monthCollectsLive.await()
        assertEquals((1..12).map { "%d-%02d".format(now.year, it) }, months.map { it.title })
        assertEquals(listOf(0.0, 100.0, 84.5, 0.0), months.take(4).map { it.expenses })

        val trend = viewModel.incomeAnalyseLive.await()
        assertEquals(100.0, trend.expensesMaximum, 0.0)
        assertEquals(184.5 / now.toLocalDate().lengthOfYear(), trend.expensesAverage, 1e-9)
        assertEquals(84.5, trend.expensesIncrease, 1e-9)
        assertEquals(8000.0, trend.incomeIncrease, 0.0)

        val pie = viewModel.expensesStructureLive.await()
        assertEquals(listOf("餐饮", "交通", "其他"), pie.pieDataEntries.map { it.category })
        assertEquals(listOf(142.5, 40.0, 2.0), pie.pieDataEntries.map { it.value })
        assertEquals(listOf("E"), viewModel.incomeRankingLive.await().map { it.id })
        assertEquals(listOf("F", "C", "A"), viewModel.expensesRankingLive.await().map { it.id })

        // The eagerly loaded set finishes before the database is closed.
        listOf(viewModel.collectLiveData, viewModel.monthCollectLiveData, viewModel.incomeAnalyseLiveData,
            viewModel.incomeRankingLiveData, viewModel.expensesStructureLiveData,
            viewModel.expensesRankingLiveData, viewModel.expensesAnalyseLiveData).forEach { it.await() }
    }
}
