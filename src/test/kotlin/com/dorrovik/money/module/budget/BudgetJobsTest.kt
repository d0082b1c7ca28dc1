/*
 * Walks through the Budget screen opened from the Mine tab and checks that the Mine tab's budget
 * card follows each change. The main test seeds three records and opens BudgetActivity from the
 * card. It then uses local helpers for the dialog chains that set the month budget and add
 * category budgets, reading refusals from the latest toast and results from the list and
 * budgetDao. MainActivity is paused and stopped while the Budget screen is in front, and restarted
 * to read the card again. The class runs with an h1200dp qualifier; getChildAt and
 * findViewHolderForAdapterPosition only reach rows that are laid out. The second test calls
 * BudgetViewModel and Usage directly.
 */
package com.dorrovik.money.module.budget

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Usage
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import com.dorrovik.money.module.budget.adapter.BudgetCategoryHolder
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.module.main.mine.MineFragment
import com.dorrovik.money.withFreshDatabase
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The Budget screen opened from the Mine tab, and the Mine tab's budget card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class BudgetJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    /**
     * Noon on the 1st of the loaded month, so records at this time count in the current month, and
     * minusMonths(1) lands in the month before.
     */
    private val month = LocalDateHelper.getLoadTime().withDayOfMonth(1).withHour(12)

    /** Lets the main looper and the IO threads run until done holds (10 s at most). */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun texts(root: View, vararg ids: Int) = ids.map { root.findViewById<TextView>(it)!!.text.toString() }

    @Test
    fun budgetScreenSetsRefusesDeletesUndoesAndClears_theMineCardFollows() = withFreshDatabase {
        val food = DatabaseFlow.presetCategories[0]
        val bus = DatabaseFlow.presetCategories[1]
        io {
            val records = MoneyDatabase.getInstance().recordDao
            records.insert(Record(id = "R1", type = "expenses", expenses = 250.0, category = food, createTime = month))
            records.insert(Record(id = "R2", type = "income", income = 5000.0, createTime = month))
            // Only R1 counts toward this month's spending: R2 is income and R3 lies in the
            // previous month.
            records.insert(Record(id = "R3", type = "expenses", expenses = 900.0, category = food, createTime = month.minusMonths(1)))
        }
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        val pager = main.findViewById<ViewPager2>(R.id.vp_main_result)!!
        main.findViewById<BottomNavigationView>(R.id.nv_main_navigation)!!.selectedItemId = R.id.navigation_mine
        // Once the tab switch takes effect, the Mine fragment is found under the pager's "f" plus
        // current item tag.
        waitFor { main.supportFragmentManager.findFragmentByTag("f${pager.currentItem}") is MineFragment }
        val mine = main.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")!!.requireView()
        // Card values in order: percent, unspent, budget total and expenses.
        fun card() = texts(mine, R.id.mine_budget_percent, R.id.mine_budget_unspent, R.id.mine_budget_total, R.id.mine_budget_expenses)
        waitFor { card()[3] == "250.00" }
        // With no budget set, only this month's 250 expense shows.
        assertEquals(listOf("0", "0.00", "0.00", "250.00"), card())

        mine.findViewById<View>(R.id.mine_budget)!!.performClick()
        // BudgetActivity is built from the intent the card click started; main is then paused and
        // stopped while it stays behind.
        val controller = Robolectric.buildActivity(BudgetActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        mainController.pause().stop()
        val budget = controller.get()
        val list = budget.findViewById<RecyclerView>(R.id.budget_result)!!
        fun dialog(tag: String) = (budget.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
        fun refused(hint: String) = waitFor { ShadowToast.getTextOfLatestToast() == hint }
        fun preview() = texts(list.getChildAt(0), R.id.budget_preview_percent, R.id.budget_preview_unspent,
            R.id.budget_preview_month, R.id.budget_preview_expenses)
        // Opens the preview's editor, picks Edit in BudgetChoiceDialog, types amount into
        // BudgetEditorDialog, deletes its first erased characters, and confirms.
        fun setMonth(amount: String, erased: Int = 0) {
            list.getChildAt(0).findViewById<View>(R.id.budget_preview_editor)!!.performClick()
            waitFor { budget.supportFragmentManager.findFragmentByTag("BudgetChoiceDialog") != null }
            dialog("BudgetChoiceDialog").findViewById<View>(R.id.budget_choice_edit)!!.performClick()
            waitFor { budget.supportFragmentManager.findFragmentByTag("BudgetEditorDialog")?.view != null }
            dialog("BudgetEditorDialog").findViewById<EditText>(R.id.budget_editor_amount)!!.apply { setText(amount) }.text.delete(0, erased)
            dialog("BudgetEditorDialog").findViewById<View>(R.id.budget_editor_confirm)!!.performClick()
        }
        // position picks a category among the rows of BudgetInsertDialog's list that are laid out.
        fun addCategory(position: Int, amount: String) {
            budget.findViewById<View>(R.id.budget_create)!!.performClick()
            waitFor { budget.supportFragmentManager.findFragmentByTag("BudgetInsertDialog")?.view != null }
            val insert = dialog("BudgetInsertDialog")
            val categories = insert.findViewById<RecyclerView>(R.id.budget_insert_category)!!
            waitFor { categories.childCount > position }
            categories.getChildAt(position).performClick()
            insert.findViewById<EditText>(R.id.budget_insert_amount)!!.setText(amount)
            insert.findViewById<View>(R.id.budget_insert_confirm)!!.performClick()
        }
        // Row 0 is the month preview; category rows follow, and other holders are skipped.
        fun categoryRows() = (1 until list.childCount).mapNotNull { list.findViewHolderForAdapterPosition(it) as? BudgetCategoryHolder }
        fun rowTexts() = categoryRows().map { texts(it.itemView, R.id.budget_category_total, R.id.budget_category_unspent) }.toSet()
        // The list starts with two rows; the clear step below expects the same count again.
        waitFor { list.childCount == 2 }

        budget.findViewById<View>(R.id.budget_create)!!.performClick()
        // A category budget needs a month budget first.
        refused("您未设置每月预算金额，请先设置月预算金额")
        // A typed 0 becomes "0."; erasing the 0 leaves a lone ".", which is no amount.
        setMonth("0", erased = 1)
        refused("您输入的预算总金额不合法")
        setMonth("800")
        // Percent is the unspent share without decimals: (800 - 250) / 800 = 68.75% shows as 68.
        waitFor { preview()[0] == "68" }
        setMonth("1000")
        // (1000 - 250) / 1000 = 75%.
        waitFor { preview()[0] == "75" }
        assertEquals(listOf("75", "750.00", "1000.00", "250.00"), preview())
        addCategory(0, "600")
        waitFor { categoryRows().size == 1 }
        addCategory(0, "10")
        refused("分类预算添加失败，已存在相同的分类预算！")
        // 600 + 400.5 = 1000.5 exceeds the month budget of 1000; the 400 below brings the sum to
        // exactly 1000, which is accepted.
        addCategory(1, "400.5")
        refused("分类预算添加失败，分类预算金额超出总预算金额！")
        addCategory(1, "400")
        // The 600 row has the 250 spent against it, and the 400 row has nothing spent.
        waitFor { rowTexts() == setOf(listOf("600.00", "350.00"), listOf("400.00", "400.00")) }
        // 999 is below the 1000 held by category budgets, so it is refused and the stored month
        // budget stays 1000.
        setMonth("999")
        refused("月度预算设置失败，当前分类预算总金额大于月度预算金额，请您修改月度预算金额！")
        assertEquals(listOf(1000.0), io { MoneyDatabase.getInstance().budgetDao.getBudgetsByType("month") }.map { it.amount })

        // Deletes the 600 row; the snackbar's undo restores it, and both categories are back in
        // budgetDao.
        categoryRows().first { it.itemView.findViewById<TextView>(R.id.budget_category_total)!!.text == "600.00" }
            .itemView.findViewById<View>(R.id.budget_category_delete)!!.performClick()
        waitFor { rowTexts() == setOf(listOf("400.00", "400.00")) }
        val undo = budget.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!
        undo.performClick()
        waitFor { rowTexts().size == 2 }
        assertEquals(setOf(food, bus), io { MoneyDatabase.getInstance().budgetDao.getBudgetsByType("category") }
            .map { it.category }.toSet())

        // Main is brought back to read its card, which now matches the preview, and is then
        // stopped again.
        mainController.restart().resume()
        waitFor { card()[0] == "75" }
        assertEquals(listOf("75", "750.00", "1000.00", "250.00"), card())
        mainController.pause().stop()

        list.getChildAt(0).findViewById<View>(R.id.budget_preview_editor)!!.performClick()
        waitFor { budget.supportFragmentManager.findFragmentByTag("BudgetChoiceDialog") != null }
        dialog("BudgetChoiceDialog").findViewById<View>(R.id.budget_choice_clear)!!.performClick()
        // Clear asks for confirmation within BudgetChoiceDialog itself, so its prompt_confirm is
        // awaited there.
        waitFor { budget.supportFragmentManager.findFragmentByTag("BudgetChoiceDialog")?.view?.findViewById<View>(R.id.prompt_confirm) != null }
        dialog("BudgetChoiceDialog").findViewById<View>(R.id.prompt_confirm)!!.performClick()
        // Clearing removes the month budget and the category rows, leaving the two starting rows.
        waitFor { preview()[2] == "0.00" && list.childCount == 2 }
        assertNull(io { MoneyDatabase.getInstance().budgetDao.getBudget("month") })

        controller.pause().stop()
        mainController.restart().resume()
        // Back on main, the card shows no budget again.
        waitFor { card()[2] == "0.00" }
        assertEquals(listOf("0", "0.00", "0.00", "250.00"), card())
    }

    @Test
    fun rulesTheScreenDoesNotReach() = withFreshDatabase {
        val hints = mutableListOf<String?>()
        val food = Budget(type = "category", amount = 1.0, category = DatabaseFlow.presetCategories[0])
        // Without a month budget, the view model refuses through its callback; separately, a month
        // budget of 200 with 300 spent leaves an unspent of 0, not -100.
        BudgetViewModel().insertCategoryBudget(food) { hints += it }
        waitFor { hints.isNotEmpty() }
        assertEquals("分类预算添加失败，请先设置总预算！", hints.single())
        // Overspent: nothing is left, never less.
        assertEquals(0.0, Usage(Budget(type = "month", amount = 200.0), 300.0).unspent, 0.0)
    }
}
