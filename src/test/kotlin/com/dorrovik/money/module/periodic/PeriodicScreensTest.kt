/*
 * Drives PeriodicCreateActivity's form and dialogs, PeriodicListActivity and
 * MoneyApplication.onCreate against the database, checking the records that periodics produce.
 * create fills the form in a user's order, settling after each click so the dialog it opens can be
 * found by dialogView, then saves. records reads every record from 2000 up to the start of the day
 * after PeriodicCycleManager.today. The tests cover an expense and an income that each record once
 * today, the list's next-run texts with delete and undo, catching up a periodic started months
 * ago, and refusing a form with no amount or no category.
 */
package com.dorrovik.money.module.periodic

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.application.MoneyApplication
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.bean.Record
import com.dorrovik.money.centre
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.dialogView
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import com.dorrovik.money.manager.PeriodicCycleManager
import com.dorrovik.money.module.periodic.create.PeriodicCreateActivity
import com.dorrovik.money.module.periodic.list.PeriodicListActivity
import com.dorrovik.money.settle
import com.dorrovik.money.snackbarAction
import com.dorrovik.money.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Periodic records through PeriodicCreateActivity, its dialogs and PeriodicListActivity, with the manifest's MoneyApplication. */
@RunWith(RobolectricTestRunner::class)
class PeriodicScreensTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    /**
     * Taken from PeriodicCycleManager so the expected dates use the same day as the app.
     */
    private val today = PeriodicCycleManager.today

    private fun records(): List<Record> = io {
        // The upper bound is the start of tomorrow, so every record of today is included.
        MoneyDatabase.getInstance().recordDao.getRecordsBetween("2000-01-01 00:00:00", LocalDateHelper.formatDateTime(today.plusDays(1).atStartOfDay()))
    }

    private fun PeriodicCreateActivity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        settle()
    }

    /** Fills PeriodicCreateActivity as a user would: type, amount, cycle wheel, start date, category, then save. */
    private fun create(income: Boolean, amount: String, cycle: Int): PeriodicCreateActivity {
        val activity = Robolectric.buildActivity(PeriodicCreateActivity::class.java).setup().get()
        settle()
        if (income) activity.click(R.id.periodic_create_income)
        activity.findViewById<EditText>(R.id.periodic_create_amount)!!.setText(amount)
        activity.click(R.id.periodic_create_cycle)
        // Centres the cycle wheel on the given index; the next-run texts below show that 2 is
        // monthly and 1 is weekly.
        activity.dialogView("PeriodicCycleDialog").findViewById<RecyclerView>(R.id.periodic_cycle_result)!!.centre(cycle)
        activity.dialogView("PeriodicCycleDialog").findViewById<View>(R.id.periodic_cycle_confirm)!!.performClick()
        activity.click(R.id.periodic_create_starting_time)
        // The start date is confirmed as offered, which the checks below expect to be today.
        activity.dialogView("PeriodicStartDateDialog").findViewById<View>(R.id.periodic_date_confirm)!!.performClick()
        activity.click(R.id.periodic_create_category)
        val categories = activity.dialogView("PeriodicCategoryDialog")
        // Child 1 of the category list: presetCategories[1] for an expense and categories[1] for
        // an income, as checked below.
        categories.findViewById<RecyclerView>(R.id.periodic_category_result)!!.getChildAt(1)!!.performClick()
        categories.findViewById<View>(R.id.periodic_category_confirm)!!.performClick()
        activity.click(R.id.periodic_create_save)
        return activity
    }

    @Test
    fun aMonthlyExpenseAndAWeeklyIncome_recordToday_showTheirNextTime_deleteWithUndo() {
        val periodicDao = MoneyDatabase.getInstance().periodicDao
        // Empties the periodic table so the list shows only the two made here.
        io { periodicDao.getAll().forEach { periodicDao.delete(it) } }
        assertTrue(create(income = false, amount = "12.34", cycle = 2).isFinishing)
        assertTrue(create(income = true, amount = "321", cycle = 1).isFinishing)
        // Filtered by amount so records of any other periodic are left out.
        val saved = records().filter { it.expenses == 12.34 || it.income == 321.0 }
        // Sorted by income, the expense pair (12.34, 0.0) comes before the income pair (0.0,
        // 321.0).
        assertEquals(listOf(12.34 to 0.0, 0.0 to 321.0), saved.map { it.expenses to it.income }.sortedBy { it.second })
        assertEquals(listOf(DatabaseFlow.presetCategories[1].title, DatabaseFlow.categories[1].title),
            saved.sortedBy { it.income }.map { it.category!!.title })
        assertTrue(saved.all { it.createTime!!.toLocalDate() == today })

        val list = Robolectric.buildActivity(PeriodicListActivity::class.java).setup().get()
        settle()
        val rows = list.findViewById<RecyclerView>(R.id.periodic_list_result)!!
        fun shown() = rows.texts(R.id.tv_periodic_amount) zip rows.texts(R.id.tv_periodic_next_time)
        val next = { date: java.time.LocalDate -> "将于${LocalDateHelper.formatLocalDateLong(date)}执行" }
        // Amounts are signed with two decimals; the next run is one month after today for the
        // expense and one week for the income.
        val both = setOf("-12.34" to next(today.plusMonths(1)), "+321.00" to next(today.plusWeeks(1)))
        assertEquals(both, shown().toSet())

        // Deleting a row removes it from both the list and the table; the Snackbar action then
        // brings it back.
        rows.getChildAt(0)!!.findViewById<View>(R.id.periodicDelete)!!.performClick()
        settle()
        assertEquals(1, shown().size)
        assertEquals(1, io { periodicDao.getAll() }.size)
        list.snackbarAction()
        assertEquals(both, shown().toSet())
    }

    @Test
    fun aMonthlyExpenseStartedThreeMonthsAgo_isCaughtUpOnceEachAtStart() {
        val start = today.minusMonths(3)
        val periodic = Periodic().apply {
            // An endingDate of LocalDate.MAX leaves the periodic without an end.
            id = "monthly"; cycle = PeriodicCycle.EveryMonth; startingDate = start; endingDate = java.time.LocalDate.MAX
            type = "expenses"; amount = 20.0; userUid = "restart"; category = Category("icon_expenses_housing", "expenses", "住房")
        }
        io { MoneyDatabase.getInstance().periodicDao.insert(periodic) }
        val application = ApplicationProvider.getApplicationContext<MoneyApplication>()
        // Two starts of the application: the catch-up must add each missed date once, not again on
        // the second start.
        repeat(2) { application.onCreate() }
        // The start date and the three monthly dates after it, the last being today: four records
        // in all.
        assertEquals((0L..3L).map { start.plusMonths(it) }, records().filter { it.userUid == "restart" }.map { it.createTime!!.toLocalDate() }.sorted())
    }

    @Test
    fun aMissingAmountOrCategoryIsRefused() {
        // Both category lists are emptied so no category can be chosen, and restored in finally
        // for the tests that follow.
        val (income, expenses) = DatabaseFlow.categories to DatabaseFlow.presetCategories
        DatabaseFlow.categories = mutableListOf()
        DatabaseFlow.presetCategories = mutableListOf()
        try {
            val activity = Robolectric.buildActivity(PeriodicCreateActivity::class.java).setup().get()
            settle()
            val save = activity.findViewById<View>(R.id.periodic_create_save)!!
            assertFalse(save.isEnabled)
            assertEquals("请输入正确的账单金额", ShadowToast.getTextOfLatestToast())
            val amount = activity.findViewById<EditText>(R.id.periodic_create_amount)!!
            // The filter turns a typed 0 into "0."; erasing the 0 leaves a lone ".", which is no amount.
            amount.setText("0")
            amount.text.delete(0, 1)
            settle()
            assertFalse(save.isEnabled)
            amount.setText("12.5")
            settle()
            // With an amount but no category, save stays disabled and the latest toast is the
            // category one.
            assertFalse(save.isEnabled)
            assertEquals("请选择正确的账单分类", ShadowToast.getTextOfLatestToast())
        } finally {
            DatabaseFlow.categories = income
            DatabaseFlow.presetCategories = expenses
        }
    }
}
