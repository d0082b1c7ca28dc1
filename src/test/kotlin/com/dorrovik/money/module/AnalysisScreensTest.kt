/*
 * Checks the Chart tab's expense and income pages, the category statistics screen opened from the
 * expense pie, and the annual bill, all computed from records written straight into recordDao.
 * insertMonth lays down a fixed set of this month's records, and chartPages opens MainActivity on
 * the chart tab and returns its two pages. The View helpers read back what each chart was given to
 * draw or what a ranking list shows. Each test runs inside withFreshDatabase, and until polls with
 * the main looper drained between checks. The expected numbers are traced from the inserted
 * amounts: expenses of 84.5 and income of 8000 for the month.
 */
package com.dorrovik.money.module

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads.AdSdkInitializer
import com.dorrovik.basic.widget.chart.line.LineData
import com.dorrovik.basic.widget.chart.pie.PieData
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Record
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.helper.PreferencesHelper
import com.dorrovik.money.io
import com.dorrovik.money.record
import com.dorrovik.money.module.bill.AnnualBillActivity
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.module.record.create.RecordCreateViewModel
import com.dorrovik.money.module.statistic.StatisticActivity
import com.dorrovik.money.utils.formatDecimal
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** The Chart tab, the category statistics it opens and the annual bill, on records in the database. */
@RunWith(RobolectricTestRunner::class)
class AnalysisScreensTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    private val food = Category("icon_expenses_restaurant", "expenses", "餐饮")
    private val bus = Category("icon_expenses_transportation", "expenses", "交通")
    private val snacks = Category("icon_expenses_snacks", "expenses", "零食")
    private val salary = Category("icon_income_salary", "income", "工资")
    /**
     * Read in the app's zone offset, so record days fall in the same month the screens count.
     */
    private val now = LocalDateTime.now(LocalDateHelper.getZoneOffset())

    /** This month: 餐饮 30 + 12.5 on day 1, 交通 40 and 工资 8000 on day 2, 零食 2 (2.4%) on day 3. */
    private fun insertMonth(vararg more: Record) = io {
        // Expenses sum to 30 + 12.5 + 40 + 2 = 84.5, and the two 餐饮 records share day 1, giving
        // 42.5 that day.
        val dao = MoneyDatabase.getInstance().recordDao
        dao.insert(record("A", food, 30.0, now.withDayOfMonth(1).withHour(8)))
        dao.insert(record("B", food, 12.5, now.withDayOfMonth(1).withHour(19)))
        dao.insert(record("C", bus, 40.0, now.withDayOfMonth(2)))
        dao.insert(record("E", salary, 8000.0, now.withDayOfMonth(2)))
        dao.insert(record("D", snacks, 2.0, now.withDayOfMonth(3)))
        more.forEach { dao.insert(it) }
    }

    /**
     * 2000 rounds of about 5 ms; runCatching counts a check that throws, such as a !! on a view
     * not yet there, as not done.
     */
    private fun until(done: () -> Boolean) {
        repeat(2000) {
            if (runCatching(done).getOrDefault(false)) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        fail("timed out")
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /** What a chart view was last given to draw. */
    private fun View.chartData(): Any = javaClass.declaredFields
        .first { it.name == "lineData" || it.name == "pieData" }.apply { isAccessible = true }.get(this)!!
    /**
     * chartData reads, by reflection, the first field declared on the view's own class that is
     * named lineData or pieData; here each inner list is one data set's y values, one per day or
     * month.
     */
    private fun View.line() = (chartData() as LineData).dataSets.map { it.yValues }
    private fun View.pie() = (chartData() as PieData).dataList.map { it.category to it.value }
    /** Category and amount of each row that a ranking list shows. */
    private fun View.rows(id: Int) = findViewById<RecyclerView>(id)!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.text(R.id.tv_analyse_category) to it.text(R.id.tv_analyse_amount) }
    }

    private fun chartPages(): Pair<MainActivity, List<View>> {
        // Stores the application_config preference, agrees to the privacy policy and initialises
        // the ad SDK before MainActivity is built.
        PreferencesHelper.setString("application_config", "{\"drama_limit\":1,\"drama_limit_version\":\"3.2.3\"}")
        CommonHelper.agreePrivacyPolicy()
        AdSdkInitializer.initTtSdk()
        // As the notification's chart button opens it: MainActivity again, with "Index" 1.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so f1 is the
        // chart tab, and f0 and f1 inside it are its expense and income pages.
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("Index", 1))
        val chart = main.supportFragmentManager.findFragmentByTag("f1")!!
        val pager = chart.requireView().findViewById<ViewPager2>(R.id.chart_result)!!
        // Each page is selected and waited for, because its fragment may have no view until then.
        val pages = (0..1).map { index ->
            pager.setCurrentItem(index, false)
            until { chart.childFragmentManager.findFragmentByTag("f$index")?.view != null }
            chart.childFragmentManager.findFragmentByTag("f$index")!!.requireView()
        }
        return Pair(main, pages)
    }

    @Test
    fun chartPagesShowTheMonthAndFollowANewRecord() = withFreshDatabase {
        // A 100 expense on day 10 of last month is the base for the month-on-month change.
        val lastMonth = now.minusMonths(1).withDayOfMonth(10)
        insertMonth(record("F", food, 100.0, lastMonth))
        val (_, pages) = chartPages()
        val (expenses, income) = pages
        val days = now.toLocalDate().lengthOfMonth()
        // 40 (交通) is this month's largest single expense.
        until { expenses.text(R.id.maximumSingleAmount) == 40.0.formatDecimal() }
        // Daily average is 84.5 / days in the month; the change is 84.5 - 100 = -15.5.
        assertEquals(listOf((84.5 / days).formatDecimal(), (-15.5).formatDecimal()),
            listOf(expenses.text(R.id.averageDailyAmount), expenses.text(R.id.increaseOverAmount)))
        assertEquals("${LocalDateHelper.formatMonth(now)}支出趋势", expenses.text(R.id.expensesTrendTitle))
        // One data set with a value per day: 42.5, 40 and 2 on days 1 to 3, and zero after that.
        assertEquals(listOf(listOf(42.5, 40.0, 2.0) + List(days - 3) { 0.0 }),
            expenses.findViewById<View>(R.id.expensesPreviewResult)!!.line())
        // 零食 is 2.4% of 84.5, so it is drawn as 其他.
        assertEquals(listOf("餐饮" to 42.5, "交通" to 40.0, "其他" to 2.0),
            expenses.findViewById<View>(R.id.expensesStructureResult)!!.pie())
        // The top three.
        until { expenses.rows(R.id.expensesRankingResult) == listOf("交通" to "-40.0", "餐饮" to "-30.0", "餐饮" to "-12.5") }

        // No income the month before: the change is the whole month's income.
        assertEquals(listOf(8000.0, 8000.0 / days, 8000.0).map { it.formatDecimal() },
            listOf(R.id.maximumSingleAmount, R.id.averageDailyAmount, R.id.increaseOverAmount).map { income.text(it) })
        assertEquals("${LocalDateHelper.formatMonth(now)}收入趋势", income.text(R.id.incomeTrendTitle))
        // Index 1 is day 2, when the 8000 was recorded.
        assertEquals(8000.0, income.findViewById<View>(R.id.incomePreviewResult)!!.line().single()[1], 0.0)
        assertEquals(listOf("工资" to 8000.0), income.findViewById<View>(R.id.incomeStructureResult)!!.pie())
        until { income.rows(R.id.incomeRankingResult) == listOf("工资" to "+8000.0") }

        // A new 餐饮 of 60 saved on the record page, as the app saves it. The pie keeps its three
        // legend items, so its size stays and only a redraw shows the new shares.
        val pie = expenses.findViewById<View>(R.id.expensesStructureResult)!!
        // Cleared so that a later wasInvalidated can only come from the new record.
        shadowOf(pie).clearWasInvalidated()
        val create = RecordCreateViewModel()
        // The updates below start only once recordLiveData holds a record.
        until { create.recordLiveData.value != null }
        create.updateType("expenses")
        create.updateAmount("expenses", "60")
        create.updateCategory(food)
        create.insertRecord()
        // With 144.5 spent, 60 is the new maximum, the change is 144.5 - 100 = 44.5, and 餐饮
        // becomes 42.5 + 60 = 102.5.
        until { expenses.text(R.id.maximumSingleAmount) == 60.0.formatDecimal() }
        assertEquals(44.5.formatDecimal(), expenses.text(R.id.increaseOverAmount))
        // 零食 is now 2 of 144.5, about 1.4%, so it stays 其他.
        assertEquals(listOf("餐饮" to 102.5, "交通" to 40.0, "其他" to 2.0), pie.pie())
        assertTrue(shadowOf(pie).wasInvalidated())
    }

    @Test
    fun pieMoreOpensTheMonthsCategoriesWithTheirShares() = withFreshDatabase {
        insertMonth()
        val (main, pages) = chartPages()
        until { pages[0].findViewById<View>(R.id.expensesStructureMore)!!.visibility == View.VISIBLE }
        pages[0].findViewById<View>(R.id.expensesStructureMore)!!.performClick()
        // The statistic screen is built from the intent that the click started.
        val intent = shadowOf(main).nextStartedActivity
        val statistic = Robolectric.buildActivity(StatisticActivity::class.java, intent).setup().get()
        val list = statistic.findViewById<RecyclerView>(R.id.statisticResult)!!
        until { list.childCount == 3 }
        // The header shows the month's expense total, 84.5.
        assertEquals("￥84.5", statistic.window.decorView.text(R.id.statisticAmount))
        // Each share is amount / 84.5 × 100, for example 42.5 / 84.5, about 50.3%; on this screen
        // 零食 keeps its own row instead of 其他.
        assertEquals(listOf("餐饮" to 42.5, "交通" to 40.0, "零食" to 2.0).map { it.first to "${(it.second / 84.5 * 100).formatDecimal()}%" },
            (0 until 3).map { list.getChildAt(it) }.map {
                it.text(R.id.statistic_category) to it.text(R.id.statistic_percent)
            })
    }

    /** Counts the slices and leader lines that a pie draws. */
    private class DrawCounter : Canvas() {
        var arcs = 0
        var lines = 0
        override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) { arcs++ }
        override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) { lines++ }
    }
    /**
     * Draws the view once onto a fresh counter and returns it.
     */
    private fun View.drawn() = DrawCounter().also { draw(it) }

    @Test
    fun annualBillPiesDrawElevenSlicesAndNoLeaderLineForOneTooThinToShow() = withFreshDatabase {
        io {
            val dao = MoneyDatabase.getInstance().recordDao
            // 0.01 against 999999.99 is about one hundred-millionth of the income; the expenses
            // below are eleven categories of 10 each, so every slice is equal.
            dao.insert(record("A", salary, 999999.99, now))
            dao.insert(record("B", Category("icon_income_gifts", "income", "礼金"), 0.01, now))
            (1..11).forEach { dao.insert(record("R$it", Category("icon_expenses_restaurant", "expenses", "类$it"), 10.0, now)) }
        }
        val bill = Robolectric.buildActivity(AnnualBillActivity::class.java).setup().get().window.decorView
        val income = bill.findViewById<View>(R.id.incomeStructureResult)!!
        val expenses = bill.findViewById<View>(R.id.expensesStructureResult)!!
        // Both pies must hold their data before they are drawn.
        until { income.pie().size == 2 && expenses.pie().size == 11 }
        // Two leader lines for 工资; none for the thin slice, which would have run into the centre.
        assertEquals(2, income.drawn().lines)
        // Eleven slices, one more than there are colours.
        assertEquals(11, expenses.drawn().arcs)
    }

    @Test
    fun annualBillShowsTheYear() = withFreshDatabase {
        insertMonth()
        val bill = Robolectric.buildActivity(AnnualBillActivity::class.java).setup().get().window.decorView
        // Three ranking rows show that the bill's data has loaded.
        until { bill.rows(R.id.expensesRankingResult).size == 3 }
        // The balance is 8000 - 84.5 = 7915.5.
        assertEquals(listOf("8000.0", "84.5", "7915.5"), listOf(R.id.annualBillIncomeAmount,
            R.id.annualBillExpensesAmount, R.id.annualBillBalanceAmount).map { bill.text(it) })
        val months = bill.findViewById<View>(R.id.annualBillPreviewResult)!!.line()
        // Two series, income then expenses, indexed by month from 0; each sum equals that one
        // month, so every other month is zero.
        assertEquals(listOf(8000.0, 84.5), months.map { it[now.monthValue - 1] })
        assertEquals(listOf(8000.0, 84.5), months.map { it.sum() })
        // The bill's averages divide by the days in the year, for example 8000 / 365 in a common
        // year.
        val days = now.toLocalDate().lengthOfYear()
        // No records last year: each change is the whole year's amount.
        val trends = listOf(R.id.incomeTrendMaximumAmount, R.id.incomeTrendAverageAmount, R.id.incomeTrendIncreaseAmount,
            R.id.expensesTrendMaximumAmount, R.id.expensesTrendAverageAmount, R.id.expensesTrendIncreaseAmount)
        assertEquals(listOf(8000.0, 8000.0 / days, 8000.0, 40.0, 84.5 / days, 84.5).map { it.formatDecimal() },
            trends.map { bill.text(it) })
        assertEquals(listOf("工资" to 8000.0), bill.findViewById<View>(R.id.incomeStructureResult)!!.pie())
        assertEquals(listOf("餐饮" to 42.5, "交通" to 40.0, "其他" to 2.0),
            bill.findViewById<View>(R.id.expensesStructureResult)!!.pie())
        assertEquals(listOf("工资" to "+8000.0"), bill.rows(R.id.incomeRankingResult))
        // Only categories are compared here, ranked by single record: 40, 30, then 12.5.
        assertEquals(listOf("交通", "餐饮", "餐饮"), bill.rows(R.id.expensesRankingResult).map { it.first })
    }
}
