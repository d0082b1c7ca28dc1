package com.dorrovik.money.module.budget

import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.dorrovik.money.DataTestApp
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Usage
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import com.dorrovik.money.module.budget.adapter.BudgetAdapter
import com.dorrovik.money.module.budget.adapter.BudgetCategoryHolder
import com.dorrovik.money.module.budget.adapter.BudgetPreviewHolder
import com.dorrovik.money.module.budget.bean.BudgetItem
import com.dorrovik.money.viewModel.UsageViewModel
import com.dorrovik.money.withFreshDatabase
import kotlinx.coroutines.MainScope
import listener.BudgetClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 10-11: the Budget screen's view model (its rules) and the Mine tab's budget card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class BudgetViewModelsTest {

    private val food = Category("icon_expenses_restaurant", "expenses", "餐饮")
    private val bus = Category("icon_expenses_transportation", "expenses", "交通")
    private val month = LocalDateHelper.getLoadTime().withDayOfMonth(1).withHour(12)

    private fun category(category: Category, amount: Double) =
        Budget(type = "category", amount = amount, category = category)

    private fun expense(id: String, amount: Double, months: Long = 0) = Record(
        id = id, type = "expenses", expenses = amount, category = food,
        createTime = month.minusMonths(months)
    )

    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "no answer from the view model" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Runs a view model call and turns the main looper until its callback answers. */
    private fun <T> answer(call: ((T) -> Unit) -> Unit): T {
        val answers = mutableListOf<T>()
        call { answers += it }
        waitUntil { answers.isNotEmpty() }
        return answers.single()
    }

    /** Observes like the screen does; reload() posts the month again and waits for the new value. */
    private fun <T> LiveData<T>.reloadedBy(post: () -> Unit): () -> T {
        val values = mutableListOf<T>()
        observeForever { values += it }
        return {
            val seen = values.size
            post()
            waitUntil { values.size > seen }
            values.last()
        }
    }

    @Test
    fun budgetRulesRefuseCategoryFirstDuplicatesAndOverruns() = withFreshDatabase {
        val viewModel = BudgetViewModel()
        assertEquals("分类预算添加失败，请先设置总预算！",
            answer { viewModel.insertCategoryBudget(category(food, 300.0), it) })

        assertNull(answer { viewModel.insertMonthBudget(1000.0, it) })
        assertEquals(1000.0, DatabaseFlow.amountFlow.replayCache.last())
        assertNull(answer { viewModel.insertCategoryBudget(category(food, 600.0), it) })
        assertEquals("分类预算添加失败，已存在相同的分类预算！",
            answer { viewModel.insertCategoryBudget(category(food, 10.0), it) })
        assertEquals("分类预算添加失败，分类预算金额超出总预算金额！",
            answer { viewModel.insertCategoryBudget(category(bus, 400.5), it) })
        assertNull(answer { viewModel.insertCategoryBudget(category(bus, 400.0), it) })

        assertEquals("月度预算设置失败，当前分类预算总金额大于月度预算金额，请您修改月度预算金额！",
            answer { viewModel.insertMonthBudget(999.0, it) })
        // Editing keeps the one month row.
        assertNull(answer { viewModel.insertMonthBudget(1200.0, it) })
        val budgetDao = MoneyDatabase.getInstance().budgetDao
        assertEquals(listOf(1200.0), io { budgetDao.getBudgetsByType("month") }.map { it.amount })
    }

    @Test
    fun listShowsUsageAndCategoriesThroughDeleteUndoAndClear() = withFreshDatabase {
        io { MoneyDatabase.getInstance().recordDao.insert(expense("R1", 250.0)) }
        val viewModel = BudgetViewModel()
        val reload = viewModel.budgetListLiveData.reloadedBy {
            viewModel.localDateTimeLiveData.value = LocalDateHelper.getLoadTime()
        }
        assertEquals(listOf(129, 128), reload().map { it.type })

        answer { viewModel.insertMonthBudget(1000.0, it) }
        answer { viewModel.insertCategoryBudget(category(food, 300.0), it) }
        answer { viewModel.insertCategoryBudget(category(bus, 200.0), it) }
        var list = reload()
        assertEquals(listOf(129, 130, 130), list.map { it.type })
        val usage = list[0].usage!!
        assertEquals(listOf(1000.0, 250.0, 750.0), listOf(usage.total, usage.expenses, usage.unspent))

        val foodBudget = list.first { it.budget?.category == food }.budget!!
        assertTrue(answer { viewModel.deleteCategoryBudget(foodBudget, it) })
        assertEquals(listOf(bus), reload().map { it.budget?.category }.drop(1))
        // The Snackbar's undo inserts the deleted budget again.
        assertNull(answer { viewModel.insertCategoryBudget(foodBudget, it) })
        assertEquals(setOf(food, bus), reload().drop(1).map { it.budget?.category }.toSet())

        assertTrue(answer { viewModel.deleteMonthBudget(it) })
        assertNull(DatabaseFlow.amountFlow.replayCache.last())
        assertNull(viewModel.currentBudget)
        list = reload()
        assertEquals(listOf(129, 128), list.map { it.type })
        assertEquals(0.0, list[0].usage!!.total, 0.0)
    }

    @Test
    fun adapterShowsTheFiguresAndHandsClicksToTheListener() = withFreshDatabase {
        io { MoneyDatabase.getInstance().recordDao.insert(expense("R1", 250.0)) }
        val clicks = mutableListOf<Any?>()
        val adapter = BudgetAdapter(MainScope(), object : BudgetClickListener {
            override fun onUsageClick(usage: Usage?) { clicks += usage }
            override fun onBudgetClick(budget: Budget?) { clicks += budget }
        })
        val usage = Usage(Budget("M", "month", null, 1000.0), 250.0)
        val foodBudget = category(food, 300.0)
        adapter.submitList(listOf(BudgetItem(129, usage, null), BudgetItem(130, null, foodBudget)))
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())

        val preview = adapter.onCreateViewHolder(parent, 129) as BudgetPreviewHolder
        adapter.onBindViewHolder(preview, 0)
        assertEquals("75", preview.viewBinding.budgetPreviewPercent.text.toString())
        preview.viewBinding.budgetPreviewEditor.performClick()

        val row = adapter.onCreateViewHolder(parent, 130) as BudgetCategoryHolder
        adapter.onBindViewHolder(row, 1)
        waitUntil { row.viewBinding.unspent.text.toString() == "50.00" }
        row.viewBinding.delete.performClick()
        assertEquals(listOf(usage, foodBudget), clicks)
    }

    @Test
    fun usageCardShowsTheMonthBudgetAgainstThisMonthsExpenses() = withFreshDatabase {
        val records = MoneyDatabase.getInstance().recordDao
        io {
            records.insert(expense("R1", 300.0))
            records.insert(Record(id = "R2", type = "income", income = 5000.0, createTime = month))
            records.insert(expense("R3", 900.0, months = 1))
        }
        val viewModel = UsageViewModel()
        val reload = viewModel.usageLiveData.reloadedBy {
            viewModel.dateMutableLiveData.value = LocalDateHelper.getLoadTime()
        }
        fun figures() = reload().let { listOf(it.total, it.unspent, it.expenses) }

        assertEquals(listOf(0.0, 0.0, 300.0), figures())
        val budgets = MoneyDatabase.getInstance().budgetDao
        io { budgets.insertBudget(Budget("M", "month", null, 1000.0)) }
        assertEquals(listOf(1000.0, 700.0, 300.0), figures())
        // Overspent: nothing is left, never less.
        io { budgets.updateBudget(Budget("M", "month", null, 200.0)) }
        assertEquals(listOf(200.0, 0.0, 300.0), figures())
    }
}
