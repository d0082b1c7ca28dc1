/*
 * Checks the record, budget, remind and periodic DAOs against small hand-built data sets. Three
 * tests run inside withFreshDatabase, so each gets its own empty database, and the sums and orders
 * they assert depend only on the rows inserted there. Every DAO call goes through io because Room
 * refuses queries on the main thread. The periodic test uses the shared instance instead and keeps
 * its rows apart by a unique id that also serves as userUid. StandIns.start runs once before the
 * class, so the app that Robolectric starts finds its servers.
 */
package com.dorrovik.money.database

import com.dorrovik.money.StandIns
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import com.dorrovik.money.manager.PeriodicCycleManager
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class DaoQueriesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    /**
     * Fixed categories: food and bus are on the expenses side and salary is on the income side,
     * which decides whether record() fills income or expenses.
     */
    private val food = Category("icon_expenses_restaurant", "expenses", "餐饮")
    private val bus = Category("icon_expenses_transportation", "expenses", "交通")
    private val salary = Category("icon_income_salary", "income", "工资")

    /**
     * Parses time with the app's own date-time format, so the strings below must match that format
     * exactly.
     */
    private fun record(id: String, category: Category, amount: Double, time: String) =
        com.dorrovik.money.record(id, category, amount, LocalDateTime.parse(time, LocalDateHelper.dateTimeFormat))

    @Test
    fun recordQueriesSumRankAndListTheMonth() = withFreshDatabase {
        val dao = MoneyDatabase.getInstance().recordDao
        // Any day in the month would do, since the bounds come from the helper. D, at the month's
        // last second, and F, at the next month's first second, test both bounds: D is counted and
        // F is not.
        val march = LocalDateTime.of(2024, 3, 10, 0, 0)
        val start = LocalDateHelper.formatStartOfMonth(march)
        val end = LocalDateHelper.formatEndOfMonth(march)
        io {
            dao.insert(record("A", food, 30.0, "2024-03-01 08:00:00"))
            dao.insert(record("B", food, 12.5, "2024-03-01 19:30:00"))
            dao.insert(record("C", bus, 40.0, "2024-03-15 09:00:00"))
            dao.insert(record("D", food, 7.0, "2024-03-31 23:59:59"))
            dao.insert(record("E", salary, 8000.0, "2024-03-05 10:00:00"))
            dao.insert(record("F", food, 99.0, "2024-04-01 00:00:00"))
            dao.insert(record("G", salary, 7000.0, "2024-01-05 10:00:00"))
        }

        // Expenses of 89.5 are A 30 + B 12.5 + C 40 + D 7. Income is E alone, because G falls in
        // an earlier month.
        val month = io { dao.getCollectBetween(start, end) }!!
        assertEquals(8000.0, month.income, 0.0)
        assertEquals(89.5, month.expenses, 0.0)
        // Records are listed newest first by createTime.
        assertEquals(listOf("D", "C", "E", "B", "A"), io { dao.getRecordsBetween(start, end) }.map { it.id })

        // One row per day that has records, oldest first. The first day sums A and B: 30 + 12.5 =
        // 42.5.
        val daily = io { dao.dailyCollectsBetween(start, end) }
        assertEquals(listOf("2024-03-01", "2024-03-05", "2024-03-15", "2024-03-31"), daily.map { it.title })
        assertEquals(42.5, daily[0].expenses, 0.0)

        // Only the expenses type counts, largest first: food at 30 + 12.5 + 7 = 49.5 comes ahead
        // of bus at 40, and salary is left out.
        val byCategory = io { dao.collectsByCategory("expenses", start, end) }
        assertEquals(listOf("餐饮" to 49.5, "交通" to 40.0), byCategory.map { it.title to it.expenses })
        assertEquals(49.5, io { dao.getCollect(start, end, food.icon) }!!.expenses, 0.0)

        // Largest expenses come first and only three rows come back, so D (7.0) is not listed.
        assertEquals(listOf("C", "A", "B"), io { dao.recordsByType("expenses", start, end) }.map { it.id })
        assertEquals("C", io { dao.maxExpensesRecord(start, end) }!!.id)
        assertEquals("E", io { dao.maxIncomeRecord(start, end) }!!.id)
        // April holds only F, which is an expense, so there is no income record and the query
        // gives null rather than a row with zero.
        assertNull(io { dao.maxIncomeRecord("2024-04-01 00:00:00", "2024-04-30 23:59:59") })

        // Grouped by month across the year, only months with records appear. April's income is 0.0
        // because F has only expenses.
        val year = io { dao.monthlyCollects("2024-01-01 00:00:00", "2024-12-31 23:59:59") }
        assertEquals(listOf("2024-01", "2024-03", "2024-04"), year.map { it.title })
        assertEquals(listOf(7000.0, 8000.0, 0.0), year.map { it.income })

        // The round trip checks that update writes every changed field. The counts returned are
        // rows affected: 1 when the id exists.
        val edited = io { dao.getById("C") }!!.copy(expenses = 4.0, remarks = "地铁")
        assertEquals(1, io { dao.update(edited) })
        assertEquals(edited, io { dao.getById("C") })
        assertEquals(1, io { dao.delete(edited) })
        assertNull(io { dao.getById("C") })
    }

    @Test
    fun budgetsKeepOneMonthBudgetAndSumCategories() = withFreshDatabase {
        val dao = MoneyDatabase.getInstance().budgetDao
        // On an empty table the sum still comes back as a row with amount 0.0, not as null.
        assertEquals(0.0, io { dao.getConsume("category") }!!.amount, 0.0)
        io {
            dao.insertBudget(Budget("M", "month", null, 1000.0))
            dao.insertBudget(Budget("F", "category", null, 300.0, food))
            dao.insertBudget(Budget("T", "category", null, 200.0, bus))
        }
        // Only the two category budgets are summed, 300 + 200 = 500; the month budget M is not
        // counted.
        assertEquals(500.0, io { dao.getConsume("category") }!!.amount, 0.0)
        assertEquals("T", io { dao.getBudgetByCategory(bus.icon, "category") }!!.id)
        assertNull(io { dao.getBudgetByCategory(salary.icon, "category") })
        io { dao.updateBudget(Budget("M", "month", null, 1200.0)) }
        assertEquals(1200.0, io { dao.getBudget("month") }!!.amount!!, 0.0)
        // The test relies on a Budget that carries only the id being enough to delete F.
        io { dao.deleteBudget(Budget("F")) }
        assertEquals(listOf(bus), io { dao.getBudgetsByType("category") }.map { it.category })
        // Returns 2: both the month budget M and the remaining category budget T are removed, as
        // the next two asserts confirm.
        assertEquals(2, io { dao.deleteMonthBudget() })
        assertNull(io { dao.getBudget("month") })
        assertEquals(0, io { dao.getBudgetsByType("category") }.size)
    }

    @Test
    fun remindersAreFoundByTheirFormattedTime() = withFreshDatabase {
        val dao = MoneyDatabase.getInstance().remindDao
        val evening = Remind().apply { id = "1"; createTime = LocalTime.of(21, 0) }
        io {
            dao.insert(evening)
            dao.insert(Remind().apply { id = "2"; createTime = LocalTime.of(8, 30) })
        }
        // The lookup uses the formatted time string, so the stored column must hold the same
        // format that formatTime produces.
        assertEquals(evening, io { dao.getByCreateTime(LocalDateHelper.formatTime(LocalTime.of(21, 0))) })
        // Reminders are ordered by time of day, 08:30 before 21:00, not by insertion order.
        assertEquals(listOf("2", "1"), io { dao.getAll() }.map { it.id })
        assertEquals(1, io { dao.delete(evening) })
        assertNull(io { dao.getByCreateTime("21:00:00") })
    }

    @Test
    fun periodicProcessingWritesEachDueDayOnce() {
        // This test runs on the shared database rather than a fresh one. The id is therefore made
        // unique with nanoTime, and it doubles as userUid so only this test's records are picked
        // out.
        val today = PeriodicCycleManager.today
        val periodic = Periodic().apply {
            id = "DAILY-" + System.nanoTime()
            cycle = PeriodicCycle.EveryDay
            startingDate = today.minusDays(3)
            amount = 15.0
            userUid = id
            category = bus
        }
        val periodicDao = MoneyDatabase.getInstance().periodicDao
        io { periodicDao.insert(periodic) }

        // Called twice on purpose: the second pass must add nothing, because the first pass wrote
        // each day from the starting date to today and moved executeDate to today.
        io { PeriodicCycleManager.processAllPeriodics() }
        io { PeriodicCycleManager.processAllPeriodics() }

        val start = LocalDateHelper.formatDateTime(today.minusDays(3).atStartOfDay())
        val end = LocalDateHelper.formatDateTime(today.atTime(23, 59, 59))
        val written = io { MoneyDatabase.getInstance().recordDao.getRecordsBetween(start, end) }
            .filter { it.userUid == periodic.id }
        // Four records, one for each day from three days ago to today, listed newest first.
        assertEquals((0L..3L).map { today.minusDays(it) }, written.map { it.createTime!!.toLocalDate() })
        // Every record carries the periodic's amount on the expenses side, because bus is an
        // expenses category.
        assertEquals(setOf(15.0), written.map { it.expenses }.toSet())
        assertEquals(today, io { periodicDao.getById(periodic.id) }!!.executeDate)
    }
}
