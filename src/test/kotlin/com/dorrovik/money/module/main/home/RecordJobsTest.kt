/*
 * Runs the Record tab of MainActivity and RecordCreateActivity end to end on a fresh database.
 * Records are inserted through the DAO on the IO threads, then the month list, the totals and the
 * rows are read back from the views. Loading and saving finish off the main thread, so every check
 * waits with until, which idles the main looper in 10 ms steps and fails after 500 rounds. The
 * helpers find the Record tab by its pager tag, collect visible texts in child order, turn date
 * wheels by smooth scrolling, and build the create page from the intent that the last click
 * started.
 */
package com.dorrovik.money.module.main.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorrovik.basic.widget.swipe.SwipeHolderLayout
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import com.dorrovik.money.ioBusy
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.module.main.home.dialog.RecordDateDialog
import com.dorrovik.money.module.record.create.RecordCreateActivity
import com.dorrovik.money.module.record.create.adapter.RecordCreateAdapter
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDateTime
import kotlin.math.abs

/** The jobs of the Record tab of MainActivity and RecordCreateActivity, with MoneyApplication. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // the month's days all fit on the screen
class RecordJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    /**
     * The first of the current month at 08:00 in the app's zone offset, so plusDays(1) and
     * plusHours(1) stay inside the month and fall on later days.
     */
    private val month = LocalDateTime.now(LocalDateHelper.getZoneOffset()).withDayOfMonth(1).withHour(8)
    /**
     * A getter, so it is read again on each use rather than captured when the test object is
     * built.
     */
    private val dao get() = MoneyDatabase.getInstance().recordDao

    /** A record of the expenses category at index, or of the first income category when index is negative. */
    private fun record(id: String, category: Int, amount: Double, time: LocalDateTime) = com.dorrovik.money.record(id,
        if (category < 0) DatabaseFlow.categories[0] else DatabaseFlow.presetCategories[category], amount, time)

    /** Turns the main looper (and its clock) until the app's background work has shown its result. */
    private fun until(done: () -> Boolean) {
        // Checks before idling, so a condition that already holds costs nothing; 500 rounds move
        // the looper clock by 5 s in total.
        repeat(500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // The real sleep gives background threads time to run, since idling the looper only
            // runs main-thread work.
            Thread.sleep(5)
        }
        fail("timed out")
    }

    /** The texts of the visible views with this id under root, in screen order. */
    private fun shown(root: View, id: Int): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            // A hidden or gone view drops its whole subtree, so its texts are never collected.
            if (view.visibility != View.VISIBLE) return
            if (view.id == id && view is TextView) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun <T : View> View.at(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> android.app.Activity.at(id: Int): T = findViewById<T>(id)!!

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, so "f0" is the first page, the
     * Record tab.
     */
    private fun tab(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("f0")!!.requireView()
    private fun totals(tab: View) = listOf(R.id.record_list_income_amount, R.id.record_list_expenses_amount,
        R.id.record_list_balance_amount).map { tab.at<TextView>(it).text.toString() }
    private fun amounts(tab: View) = shown(tab, R.id.recordAmount)
    /**
     * The row's result view sits directly inside the SwipeHolderLayout that takes the clicks and
     * swipes; only the first row is found.
     */
    private fun row(tab: View) = tab.at<View>(R.id.recordResult).parent as SwipeHolderLayout

    /** The create page that the last click on from started, after its pages and view model settled. */
    private fun createPage(from: android.app.Activity): RecordCreateActivity {
        // nextStartedActivity removes the intent it returns, so each started page is taken once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(RecordCreateActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(RecordCreateActivity::class.java, intent).setup().get()
        // The category list fills only after the view model has loaded; until then childCount is
        // 0, and ?: 0 covers a page not yet inflated.
        until { page.findViewById<RecyclerView>(R.id.recordExpensesCategory)?.childCount ?: 0 > 0 }
        return page
    }

    /** Turns a date wheel, as a finger would, until the value at index stands in its middle, where the dialogs read it. */
    private fun turn(list: RecyclerView, index: Int) {
        list.stopScroll()
        // The child whose centre is nearest the list's centre: top + bottom - height is twice that
        // child's distance from the middle.
        val middle = (0 until list.childCount).map(list::getChildAt).minBy { abs(it.top + it.bottom - list.height) }
        // Scrolls by whole rows, e.g. middle at position 3, target 0 and 40 px rows gives a scroll
        // of -120 px.
        list.smoothScrollBy(0, (index - list.getChildAdapterPosition(middle)) * middle.height)
        until { list.scrollState == RecyclerView.SCROLL_STATE_IDLE }
    }

    /** Types amount and taps the category at index (if any) on the page shown (expenses or income), then saves. */
    private fun fillAndSave(page: RecordCreateActivity, amount: String, category: Int?, income: Boolean = false) {
        // The amount goes in before the category tap, and the idle lets both reach the page before
        // save is clicked.
        page.at<EditText>(if (income) R.id.recordIncomeAmount else R.id.recordExpensesAmount).setText(amount)
        if (category != null) page.at<RecyclerView>(if (income) R.id.recordIncomeCategory else R.id.recordExpensesCategory)
            .getChildAt(category).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        page.at<View>(R.id.recordCreateSave).performClick()
        // If the save is refused the page does not finish, and until fails.
        until { page.isFinishing }
    }

    @Test
    fun monthList_byDayWithTotals_andSwitchesMonth() = withFreshDatabase {
        io {
            // Three records fall in this month and one in the previous month, which the list must
            // leave out.
            dao.insert(record("A", 0, 30.0, month))
            dao.insert(record("B", 3, 12.5, month.plusDays(1)))
            dao.insert(record("C", -1, 8000.0, month.plusDays(1).plusHours(1)))
            dao.insert(record("D", 0, 99.0, month.minusMonths(1)))
        }
        val main = main()
        val tab = tab(main)
        until { amounts(tab).size == 3 }
        assertEquals(listOf(month.plusDays(1), month).map(LocalDateHelper::formatMonthDayWeekday),
            shown(tab, R.id.daily_bill_time))
        // Newest first, with income signed + and expenses signed -.
        assertEquals(listOf("+8000.00", "-12.50", "-30.00"), amounts(tab))
        // Income 8000.00, expenses 30 + 12.5 = 42.50, balance 8000 - 42.5 = 7957.50.
        assertEquals(listOf("8000.00", "42.50", "7957.50"), totals(tab))

        /** Opens the month dialog, turns each wheel until target is in its middle, and confirms. */
        fun pick(target: LocalDateTime) {
            tab.at<View>(R.id.record_list_date).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The month dialog belongs to the Record tab fragment's child manager, not to the
            // activity's.
            val dialog = main.supportFragmentManager.findFragmentByTag("f0")!!
                .childFragmentManager.findFragmentByTag("RecordDateDialog") as RecordDateDialog
            // The year wheel is placed by the year's index in the dialog's own list, the month
            // wheel by month number minus one.
            turn(dialog.viewBinding.yearList, dialog.years.indexOf(target.year))
            turn(dialog.viewBinding.monthList, target.monthValue - 1)
            dialog.viewBinding.confirmButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isAdded)
        }
        pick(month.minusMonths(1))
        until { amounts(tab) == listOf("-99.00") }
        // The previous month alone: no income, 99.00 spent, balance -99.00.
        assertEquals(listOf("0.00", "99.00", "-99.00"), totals(tab))
        assertEquals(LocalDateHelper.formatMonth(month.minusMonths(1)), tab.at<TextView>(R.id.record_list_month).text)
        // Switching back must reload this month's three rows.
        pick(month)
        until { amounts(tab).size == 3 }
    }

    @Test
    fun add_fromTheCreateButton_onEachPage_showsInTheList() = withFreshDatabase {
        val main = main()
        val tab = tab(main)
        tab.at<View>(R.id.record_list_create).performClick()
        val first = createPage(main)
        first.at<View>(R.id.recordCreateDate).performClick()
        until { first.supportFragmentManager.findFragmentByTag("RecordDateDialog")?.view != null }
        val dates = first.supportFragmentManager.findFragmentByTag("RecordDateDialog")!!.requireView()
        // Day wheel index 0 dates this expense on the first of the month, which the day headers
        // below expect.
        turn(dates.at(R.id.recordCreateDateDay), 0)
        dates.at<View>(R.id.recordCreateDateConfirm).performClick()
        // An expense of 25 in expense category 1.
        fillAndSave(first, "25", 1)
        tab.at<View>(R.id.record_list_create).performClick()
        val page = createPage(main)
        // Page 1 of the create pager is the income page, whose category list must load before it
        // is tapped.
        page.at<ViewPager2>(R.id.recordCreateResult).currentItem = 1
        until { page.findViewById<RecyclerView>(R.id.recordIncomeCategory)?.childCount ?: 0 > 0 }
        fillAndSave(page, "300", 0, income = true)

        until { amounts(tab).size == 2 }
        assertEquals(listOf("+300.00", "-25.00"), amounts(tab))
        // Today and the first of the month; distinct covers today being the first, when both rows
        // share one day header.
        assertEquals(listOf(LocalDateTime.now(LocalDateHelper.getZoneOffset()), month).map(LocalDateHelper::formatMonthDayWeekday).distinct(),
            shown(tab, R.id.daily_bill_time))
        assertEquals(listOf(DatabaseFlow.categories[0].title, DatabaseFlow.presetCategories[1].title),
            shown(tab, R.id.recordCategory))
        // 300 income, 25 expenses, balance 300 - 25 = 275.
        assertEquals(listOf("300.00", "25.00", "275.00"), totals(tab))
    }

    @Test
    fun edit_tapARow_changesAmountAndKeepsCategory() = withFreshDatabase {
        io { dao.insert(record("A", 3, 30.0, month)) }
        val main = main()
        val tab = tab(main)
        until { amounts(tab).size == 1 }
        row(tab).performClick()
        // With the IO threads busy, a default category set there would land after the row's own.
        val page = ioBusy { createPage(main) }
        // The loaded amount shows as the Double's text, "30.0".
        until { page.at<EditText>(R.id.recordExpensesAmount).text.toString() == "30.0" }
        // null skips the category tap, so the record's own category must survive the edit.
        fillAndSave(page, "45.5", null)

        until { amounts(tab) == listOf("-45.50") }
        assertEquals(listOf(DatabaseFlow.presetCategories[3].title), shown(tab, R.id.recordCategory))
        // The edit replaces the record: there is still only one in the whole range.
        assertEquals(1, io { dao.getRecordsBetween("2000-01-01 00:00:00", "2100-01-01 00:00:00") }.size)
    }

    @Test
    fun edit_aRotationKeepsTheChangedAmountAndCategory() = withFreshDatabase {
        io { dao.insert(record("A", 3, 30.0, month)) }
        val main = main()
        val tab = tab(main)
        until { amounts(tab).size == 1 }
        row(tab).performClick()
        val controller = Robolectric.buildActivity(RecordCreateActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        until { controller.get().findViewById<RecyclerView>(R.id.recordExpensesCategory)?.childCount ?: 0 > 0 }
        // Category 0 and amount 45.5 are changed before the rotation, which must keep both.
        controller.get().at<RecyclerView>(R.id.recordExpensesCategory).getChildAt(0).performClick()
        controller.get().at<EditText>(R.id.recordExpensesAmount).setText("45.5")
        controller.recreate()
        until { controller.get().findViewById<RecyclerView>(R.id.recordExpensesCategory)?.childCount ?: 0 > 0 }
        assertEquals("45.5", controller.get().at<EditText>(R.id.recordExpensesAmount).text.toString())
        // The keyboard that opens for the remarks lifts the page that is shown.
        controller.get().at<EditText>(R.id.recordExpensesRemarks).requestFocus()
        (controller.get().at<ViewPager2>(R.id.recordCreateResult).adapter as RecordCreateAdapter).onKeyboardStateChanged(true, 600)
        // The padding must exceed the reported 600 px keyboard height.
        assertTrue(controller.get().at<View>(R.id.recordExpensesScroll).paddingBottom > 600)
        until { controller.get().findViewById<RecyclerView>(R.id.recordExpensesCategory)?.childCount ?: 0 > 0 }
        // Only the amount changes to 31; the category chosen before the rotation stays, hence
        // presetCategories[0] below.
        fillAndSave(controller.get(), "31", null)

        until { amounts(tab) == listOf("-31.00") }
        assertEquals(listOf(DatabaseFlow.presetCategories[0].title), shown(tab, R.id.recordCategory))
    }

    @Test
    fun swipeDelete_thenUndo() = withFreshDatabase {
        io { dao.insert(record("A", 0, 30.0, month)) }
        val main = main()
        val tab = tab(main)
        until { amounts(tab).size == 1 }
        val row = row(tab)
        val time = SystemClock.uptimeMillis()
        val y = row.height / 2f
        // A leftward drag from the right edge in four events 100 ms apart, then a release 250 px
        // from the edge, which must leave the row scrolled open on its delete action.
        for ((i, x) in listOf(row.width - 10f, row.width - 60f, row.width - 150f, row.width - 250f).withIndex()) {
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            row.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, action, x, y, 0))
        }
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, row.width - 250f, y, 0))
        assertTrue(row.scrollX > 0)
        tab.at<View>(R.id.recordDelete).performClick()

        until { amounts(tab).isEmpty() }
        // The undo button is the Snackbar's action view, searched from the window's decor view.
        val undo = main.window.decorView.at<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals(main.getString(R.string.revoke), undo.text)
        undo.performClick()
        until { amounts(tab) == listOf("-30.00") }
    }

    @Test
    fun emptyAmount_isRefused() = withFreshDatabase {
        val main = main()
        tab(main).at<View>(R.id.record_list_create).performClick()
        val page = createPage(main)
        val save = page.at<View>(R.id.recordCreateSave)
        // A new page has no amount, so save turns disabled and a toast is shown.
        until { !save.isEnabled }
        assertEquals("请输入正确的账单金额", ShadowToast.getTextOfLatestToast())
        val amount = page.at<EditText>(R.id.recordExpensesAmount)
        amount.setText("12")
        until { save.isEnabled }
        // Erased, the field is refused again, also once a category is tapped.
        amount.setText("")
        until { !save.isEnabled }
        page.at<RecyclerView>(R.id.recordExpensesCategory).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(save.isEnabled)
    }
}
