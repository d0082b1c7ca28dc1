/*
 * Checks how PeriodicCycleManager.processPeriodic catches up a periodic entry: each test stores a
 * Periodic, processes it and reads back the dates of the records it wrote. The process helper also
 * requires the stored executeDate to equal the last written date, so every case checks the records
 * and the periodic's own bookkeeping together. Dates are relative to PeriodicCycleManager.today,
 * so the expected lists hold on any day.
 */
package com.dorrovik.money.manager

import com.dorrovik.money.StandIns
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** Catch-up rules of PeriodicCycleManager (the daily case is in DaoQueriesTest, the monthly one in PeriodicScreensTest). */
@RunWith(RobolectricTestRunner::class)
class PeriodicCycleManagerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    private val today = PeriodicCycleManager.today

    /** Saves and processes a periodic; returns the dates of the records it wrote. */
    private fun process(cycle: PeriodicCycle, start: LocalDate, end: LocalDate? = null): List<LocalDate> {
        val periodic = Periodic().apply {
            // Each call gets its own id, and the filter below keeps only records whose userUid
            // matches it.
            id = "P-" + System.nanoTime()
            this.cycle = cycle
            startingDate = start
            endingDate = end
            amount = 20.0
            userUid = id
            category = Category("icon_expenses_housing", "expenses", "住房")
        }
        val periodicDao = MoneyDatabase.getInstance().periodicDao
        io { periodicDao.insert(periodic) }
        // Inserted first, because the check below reads executeDate back from the stored row.
        io { PeriodicCycleManager.processPeriodic(periodic) }
        val records = io {
            MoneyDatabase.getInstance().recordDao.getRecordsBetween("2000-01-01 00:00:00", LocalDateHelper.formatDateTime(today.plusYears(1).atStartOfDay()))
        }
        val dates = records.filter { it.userUid == periodic.id }.map { it.createTime!!.toLocalDate() }.sorted()
        // When no record is written, lastOrNull is null, so executeDate must stay null too.
        assertEquals(dates.lastOrNull(), io { periodicDao.getById(periodic.id) }!!.executeDate)
        return dates
    }

    @Test
    fun eachCycleWritesEveryDueDateUpToToday() {
        // Due 15, 8 and 1 days ago; the next one is 6 days ahead and is not written.
        val weekly = today.minusDays(15)
        assertEquals(listOf(weekly, weekly.plusDays(7), weekly.plusDays(14)), process(PeriodicCycle.EveryWeek, weekly))
        // Day 1 never lies after today's day of the month, so this year's date is already due.
        val yearly = today.withDayOfMonth(1).minusYears(2)
        assertEquals((0L..2L).map { yearly.plusYears(it) }, process(PeriodicCycle.EveryYear, yearly))
    }

    @Test
    fun aPassedEndDateStopsTheCatchUpAndAFutureStartWritesNothing() {
        val start = today.minusDays(10)
        // Days -10 to -7 are written, so the end date itself counts.
        assertEquals((0L..3L).map { start.plusDays(it) }, process(PeriodicCycle.EveryDay, start, today.minusDays(7)))
        assertEquals(emptyList<LocalDate>(), process(PeriodicCycle.EveryDay, today.plusDays(1)))
    }
}
