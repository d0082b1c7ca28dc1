/*
 * Builds the data for a month's analysis screen from one shared selected date. Every public
 * LiveData is a switchMap over localDateMutableLiveData. Each new date creates a fresh
 * MutableLiveData, gets the month's start and finish from TimeHelper, queries RecordDao in an IO
 * coroutine, and then sets the result on the main thread. The streams provide the month's totals,
 * income and expense shares by category with small categories merged, records ranked by amount,
 * and the daily average, maximum and change from the previous month. Setting the date is the only
 * thing that triggers a reload.
 */
package com.dorrovik.money.module.analyse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dorrovik.money.bean.Collect
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Analyse
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.database.dao.RecordDao
import com.dorrovik.money.helper.TimeHelper
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnalyseViewModel : ViewModel() {
    /**
     * Resolved on first access, and every access happens inside an IO coroutine, so the database
     * instance is loaded off the main thread.
     */
    private val recordDao by lazy {
        MoneyDatabase.loadInstance().recordDao()
    }
    /**
     * Every switchMap below captures this instance when it is built, so push new dates through its
     * value; assigning a new MutableLiveData to this var leaves them observing the old one.
     */
    var localDateMutableLiveData = MutableLiveData<LocalDateTime>()
    val analyseCollectLiveData = Transformations.switchMap(localDateMutableLiveData) {
        val data = MutableLiveData<Collect>()
        val start = TimeHelper.requestMonthStart(it)
        val finish = TimeHelper.requestMonthFinish(it)
        // This coroutine is not tied to the ViewModel, so a query that is still running finishes
        // even after a newer date has switched the stream to another MutableLiveData, and its
        // result goes to the abandoned one.
        GlobalScope.launch(Dispatchers.IO) {
            //数据库操作
            val collect = recordDao.requestCollect(start, finish)
            // LiveData.value may only be set on the main thread, so the coroutine switches back
            // before publishing.
            withContext(Dispatchers.Main) {
                data.value = collect
            }
        }
        data
    }
    val analyseIncomeLiveData = Transformations.switchMap(localDateMutableLiveData) {
        val data = MutableLiveData<ArrayList<Collect>>()
        GlobalScope.launch(Dispatchers.IO) {
            //数据库操作
            //1、分类汇总数据
            val startMonth = TimeHelper.requestMonthStart(it)
            val finishMonth = TimeHelper.requestMonthFinish(it)
            val collects = recordDao.requestCollects("income", startMonth, finishMonth)
            // The month's income across all categories, used as the 100% base for the share test
            // below.
            var total = 0.0
            collects.forEach { collect ->
                total += collect.income
            }
            var other = 0.0
            val incomeCollects = ArrayList<Collect>()
            // A category is kept when its share is at least 5%, and the rest are folded into
            // other. For example, totals of 60, 37 and 3 give a base of 100, so the 3 (3%) is
            // folded. If total is 0, every share is NaN, nothing passes, other stays 0 and the
            // list comes out empty.
            collects.forEach { collect ->
                if ((collect.income / total * 100) >= 5) {
                    incomeCollects.add(collect)
                } else {
                    other += collect.income
                }
            }
            // The merged entry is appended last, and only when the folded sum is positive.
            if (other > 0) {
                // The folded sum goes in the income slot with expenses at 0.0, the same field the
                // kept entries are measured by.
                incomeCollects.add(Collect("其他", other, 0.0))
            }
            withContext(Dispatchers.Main) {
                data.value = incomeCollects
            }
        }
        data
    }
    val analyseIncomeRankingLiveData = Transformations.switchMap(localDateMutableLiveData) {
        val data = MutableLiveData<ArrayList<Record>>()
        GlobalScope.launch(Dispatchers.IO) {
            //数据库操作
            val startMonth = TimeHelper.requestMonthStart(it)
            val finishMonth = TimeHelper.requestMonthFinish(it)
            // The month's records filtered and sorted by income; their order is whatever the DAO
            // applies for sort.
            val records = recordDao.requestRecords(
                filter = "income",
                start = startMonth,
                finish = finishMonth,
                sort = "income"
            ) as ArrayList<Record>
            withContext(Dispatchers.Main) {
                data.value = records
            }
        }
        data
    }
    val analyseExpensesLiveData = Transformations.switchMap(localDateMutableLiveData) {
        val data = MutableLiveData<ArrayList<Collect>>()
        GlobalScope.launch(Dispatchers.IO) {
            //数据库操作
            //1、分类汇总数据
            val startMonth = TimeHelper.requestMonthStart(it)
            val finishMonth = TimeHelper.requestMonthFinish(it)
            // Applies the same 5% grouping as the income stream, but to the expenses field.
            val collects = recordDao.requestCollects("expenses", startMonth, finishMonth)
            var total = 0.0
            collects.forEach { collect ->
                total += collect.expenses
            }
            var other = 0.0
            val expensesCollects = ArrayList<Collect>()
            collects.forEach { collect ->
                if ((collect.expenses / total * 100) >= 5) {
                    expensesCollects.add(collect)
                } else {
                    other += collect.expenses
                }
            }
            if (other > 0) {
                // Here the merged sum goes in the expenses slot, with income at 0.0.
                expensesCollects.add(Collect("其他", 0.0, other))
            }
            withContext(Dispatchers.Main) {
                data.value = expensesCollects
            }
        }
        data
    }
    val analyseExpensesRankingLiveData = Transformations.switchMap(localDateMutableLiveData) {
        val data = MutableLiveData<ArrayList<Record>>()
        GlobalScope.launch(Dispatchers.IO) {
            //数据库操作
            val startMonth = TimeHelper.requestMonthStart(it)
            val finishMonth = TimeHelper.requestMonthFinish(it)
            val records = recordDao.requestRecords(
                filter = "expenses",
                start = startMonth,
                finish = finishMonth,
                sort = "expenses"
            ) as ArrayList<Record>
            withContext(Dispatchers.Main) {
                data.value = records
            }
        }
        data
    }
    val incomeAnalyseLiveData = Transformations.switchMap(localDateMutableLiveData) {
        val data = MutableLiveData<Analyse>()
        GlobalScope.launch(Dispatchers.IO) {
            val startMonth = TimeHelper.requestMonthStart(it)
            val finishMonth = TimeHelper.requestMonthFinish(it)
            val analyse = Analyse()
            //数据库操作
            //本月平均收入
            val collect = recordDao.requestCollect(startMonth, finishMonth)
            // Daily average: the month's income divided by the number of days in the selected
            // month, with February counted as 29 days in a leap year. For example, 3100 over a
            // 31-day month gives 100.0. A missing collect gives 0.0.
            analyse.average = collect?.income?.div(it.month.length(it.toLocalDate().isLeapYear)) ?: 0.0
            val record =
                recordDao.requestMaximumRecord(
                    filter = "income",
                    start = startMonth,
                    finish = finishMonth,
                    sort = "income"
                )
            // The largest single income record of the month, or 0.0 when there is none.
            analyse.maximum = record?.income ?: 0.0
            // The previous month goes through the same start and finish helpers so the two totals
            // cover comparable ranges.
            val lastTime = TimeHelper.requestLastMonth(it)
            val lastStartMonth = TimeHelper.requestMonthStart(lastTime)
            val lastFinishMonth = TimeHelper.requestMonthFinish(lastTime)
            val lastCollect = recordDao.requestCollect(lastStartMonth, lastFinishMonth)
            // A positive value means more than last month; for example, 500 now and 800 before
            // gives -300.0. A month with no collect counts as 0.0.
            analyse.increase = (collect?.income ?: 0.0) - (lastCollect?.income ?: 0.0)
            withContext(Dispatchers.Main) {
                data.value = analyse
            }
        }
        data
    }
    val expensesAnalyseLiveData = Transformations.switchMap(localDateMutableLiveData) {
        val data = MutableLiveData<Analyse>()
        GlobalScope.launch(Dispatchers.IO) {
            val startMonth = TimeHelper.requestMonthStart(it)
            val finishMonth = TimeHelper.requestMonthFinish(it)
            val analyse = Analyse()
            //数据库操作
            //本月平均支出
            val collect = recordDao.requestCollect(startMonth, finishMonth)
            // The same daily average as the income analysis, computed on expenses.
            analyse.average = collect?.expenses?.div(it.month.length(it.toLocalDate().isLeapYear)) ?: 0.0
            val record =
                recordDao.requestMaximumRecord(
                    filter = "expenses",
                    start = startMonth,
                    finish = finishMonth,
                    sort = "expenses"
                )
            analyse.maximum = record?.expenses ?: 0.0
            val lastTime = TimeHelper.requestLastMonth(it)
            val lastStartMonth = TimeHelper.requestMonthStart(lastTime)
            val lastFinishMonth = TimeHelper.requestMonthFinish(lastTime)
            val lastCollect = recordDao.requestCollect(lastStartMonth, lastFinishMonth)
            // The change in expenses against the previous month, with any missing month counted as
            // 0.0.
            analyse.increase = (collect?.expenses ?: 0.0) - (lastCollect?.expenses ?: 0.0)
            withContext(Dispatchers.Main) {
                data.value = analyse
            }
        }
        data
    }
}
