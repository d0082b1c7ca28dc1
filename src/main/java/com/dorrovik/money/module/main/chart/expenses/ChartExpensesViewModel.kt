/*
 * Turns the month posted to localDateMutableLiveData into four expense views: a daily series, a
 * category breakdown, a ranking of records and a summary of figures. Each view is a switchMap over
 * that same source, so each new month builds a fresh MutableLiveData and returns it at once. A
 * coroutine on Dispatchers.IO then queries the record DAO for the month's start and finish bounds
 * and sets the result on the main thread. The daily path alone also reports whether the month has
 * any data.
 */
package com.dorrovik.money.module.main.chart.expenses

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

class ChartExpensesViewModel : ViewModel() {

    /**
     * Lazy, so the database instance is first loaded when a query runs inside one of the IO
     * coroutines.
     */
    private val recordDao: RecordDao by lazy { MoneyDatabase.loadInstance().recordDao() }

    /**
     * Written only by the daily chart path; true when the month has no daily collects.
     */
    val dataEmptyMutableLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * The single input: each value set here starts all four queries for the month of that date.
     */
    val localDateMutableLiveData by lazy { MutableLiveData<LocalDateTime>() }

    val dailyExpensesChartLiveData: LiveData<ArrayList<Collect>> =
        Transformations.switchMap(localDateMutableLiveData) { time ->
            MutableLiveData<ArrayList<Collect>>().also { data ->
                GlobalScope.launch(Dispatchers.IO) {
                    val start = TimeHelper.requestMonthStart(time)
                    val finish = TimeHelper.requestMonthFinish(time)
                    val dailyCollects =
                        recordDao.requestDailyCollects("expenses", start, finish) as ArrayList<Collect>
                    // Taken before padding, so the flag reports an empty month even though padding
                    // could later add entries.
                    val isEmpty = dailyCollects.isNullOrEmpty()
                    if (dailyCollects.isNotEmpty()) {
                        // 为每日统计图表补个底
                        var needSubstituteStart = true
                        var needSubstituteFinish = true
                        // These shadow the query bounds above; they are formatted date strings
                        // compared against each Collect title.
                        val start = TimeHelper.formatMonthStartDate(time)
                        val finish = TimeHelper.formatMonthFinishDate(time)
                        for (daily in dailyCollects) {
                            if (daily.title == start) {
                                needSubstituteStart = false
                            }
                            if (daily.title == finish) {
                                needSubstituteFinish = false
                            }
                        }
                        // Missing end days are appended after the queried days, not sorted in. For
                        // example, records on only the 10th to the 20th get zero entries for the
                        // first and last day added at the end of the list.
                        if (needSubstituteStart) {
                            dailyCollects.add(Collect(start, 0.00, 0.00))
                        }
                        if (needSubstituteFinish) {
                            dailyCollects.add(Collect(finish, 0.00, 0.00))
                        }
                    }
                    withContext(Dispatchers.Main) {
                        // The empty flag is posted while the list is set directly, so observers
                        // may get the list before the flag.
                        dataEmptyMutableLiveData.postValue(isEmpty)
                        data.value = dailyCollects
                    }
                }
            }
        }

    val expensesCategoryLiveData: LiveData<ArrayList<Collect>> =
        Transformations.switchMap(localDateMutableLiveData) { time ->
            val data = MutableLiveData<ArrayList<Collect>>()
            GlobalScope.launch(Dispatchers.IO) {
                val start = TimeHelper.requestMonthStart(time)
                val finish = TimeHelper.requestMonthFinish(time)
                // 1. 处理数据
                val categoryCollectArray =
                    recordDao.requestCategoryCollects("expenses", start, finish, "expenses")
                var totalExpenses = 0.00
                for (categoryCollect in categoryCollectArray) {
                    totalExpenses += categoryCollect.expenses
                }
                var otherExpenses = 0.00
                val expensesCollects = ArrayList<Collect>()
                for (categoryCollect in categoryCollectArray) {
                    // Worked example: expenses of 60, 37 and 3 give a total of 100, so 60 and 37
                    // are kept and 3 is folded into the other bucket. If every expense is 0,
                    // percent is NaN and the comparison fails, so the amount goes to the other
                    // bucket as 0.
                    val percent = categoryCollect.expenses / totalExpenses * 100
                    if (percent >= 5) {
                        expensesCollects.add(categoryCollect)
                    } else {
                        // 小于5%加入其他类别
                        otherExpenses += categoryCollect.expenses
                    }
                }
                // An empty query or an all-zero month adds no other entry, so the list can be
                // empty.
                if (otherExpenses > 0) {
                    // The folded sum goes in the third constructor slot, the same slot the kept
                    // collects read as expenses.
                    expensesCollects.add(Collect("其他", 0.00, otherExpenses))
                }
                // 2. 传递数据
                withContext(Dispatchers.Main) {
                    data.value = expensesCollects
                }
            }
            data
        }

    val expensesRankingLiveData: LiveData<ArrayList<Record>> =
        Transformations.switchMap(localDateMutableLiveData) { time ->
            val data = MutableLiveData<ArrayList<Record>>()
            GlobalScope.launch(Dispatchers.IO) {
                val start = TimeHelper.requestMonthStart(time)
                val finish = TimeHelper.requestMonthFinish(time)
                val rankRecords =
                    recordDao.requestRankRecords("expenses", start, finish, "expenses") as ArrayList<Record>
                withContext(Dispatchers.Main) {
                    data.value = rankRecords
                }
            }
            data
        }

    val analyseLiveData: LiveData<Analyse> = Transformations.switchMap(localDateMutableLiveData) { time ->
        val data = MutableLiveData<Analyse>()
        GlobalScope.launch(Dispatchers.IO) {
            val start = TimeHelper.requestMonthStart(time)
            val finish = TimeHelper.requestMonthFinish(time)
            val analyse = Analyse()
            val currentCollect = recordDao.requestCollect(start, finish)
            // This is the full calendar length, so February of a leap year gives 29 even when the
            // month is not over.
            val currentMonthDays = time.month.length(time.toLocalDate().isLeapYear)
            // 1. 日均
            analyse.average = (currentCollect?.expenses ?: 0.00) / currentMonthDays
            // 2. 单笔最高
            val maximumExpensesRecord =
                recordDao.requestMaximumRecord("expenses", start, finish, "expenses")
            // A month with no record gives 0 rather than null.
            analyse.maximum = maximumExpensesRecord?.expenses ?: 0.00
            // 3. 对比增加
            val monthOfLastYear = TimeHelper.requestLastMonth(time)
            val lastStart = TimeHelper.requestMonthStart(monthOfLastYear)
            val lastFinish = TimeHelper.requestMonthFinish(monthOfLastYear)
            val lastCollect = recordDao.requestCollect(lastStart, lastFinish)
            // A missing collect counts as 0 on either side, so the result is negative when
            // spending fell.
            analyse.increase =
                (currentCollect?.expenses ?: 0.00) - (lastCollect?.expenses ?: 0.00)
            withContext(Dispatchers.Main) {
                data.value = analyse
            }
        }
        data
    }
}
