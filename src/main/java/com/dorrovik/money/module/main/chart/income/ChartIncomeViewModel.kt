/*
 * Builds the income charts for one month from a chosen date. Every output is a switchMap on
 * localDateMutableLiveData. Each new date starts an IO coroutine that reads the month's bounds
 * from TimeHelper and queries recordDao. The results are then set on the main thread into a fresh
 * LiveData. The daily series also writes dataEmptyMutableLiveData, and nothing loads until a date
 * is set.
 */
package com.dorrovik.money.module.main.chart.income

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

/**
 * 收入统计逻辑实现
 */
class ChartIncomeViewModel : ViewModel() {

    /**
     * Resolved on first use, which happens inside an IO coroutine.
     */
    private val recordDao: RecordDao by lazy {
        MoneyDatabase.loadInstance().recordDao()
    }

    /**
     * Written only by the daily income pipeline; true when the month's daily query returned no
     * rows.
     */
    val dataEmptyMutableLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Any date inside the wanted month; each new value reruns every observed transformation below.
     */
    val localDateMutableLiveData by lazy {
        MutableLiveData<LocalDateTime>()
    }

    val dailyIncomeChartLiveData: LiveData<ArrayList<Collect>> =
        Transformations.switchMap(localDateMutableLiveData) {
            // A new LiveData per date, so a coroutine for an earlier date writes into a LiveData
            // the switchMap no longer forwards.
            val data = MutableLiveData<ArrayList<Collect>>()
            GlobalScope.launch(Dispatchers.IO) {
                val monthStart = TimeHelper.requestMonthStart(it)
                val monthFinish = TimeHelper.requestMonthFinish(it)
                val dailyIncomeCollects =
                    recordDao.requestDailyCollects("income", monthStart, monthFinish) as ArrayList<Collect>
                // Taken before padding, so the zero entries added below never make an empty month
                // look filled.
                val dataEmpty = dailyIncomeCollects.isEmpty()
                // 数据不为空，判断当月的起始和结束时间有无数据，如果没有手动添加数据，保证图标展示正常
                if (dailyIncomeCollects.isNotEmpty()) {
                    // Day titles are matched to Collect.title by string equality, so these formats
                    // must equal the titles the DAO returns.
                    val hasFirstDay = TimeHelper.formatMonthStartDate(it)
                    val hasLastDay = TimeHelper.formatMonthFinishDate(it)
                    var addFirstDay = true
                    var addLastDay = true
                    dailyIncomeCollects.forEach { collect ->
                        if (collect.title == hasFirstDay) {
                            addFirstDay = false
                        }
                        if (collect.title == hasLastDay) {
                            addLastDay = false
                        }
                    }
                    // Padding is appended, not sorted in; rows only for the 10th give the order
                    // 10th, first day, last day.
                    if (addFirstDay) {
                        dailyIncomeCollects.add(Collect(hasFirstDay, 0.0, 0.0))
                    }
                    if (addLastDay) {
                        dailyIncomeCollects.add(Collect(hasLastDay, 0.0, 0.0))
                    }
                }
                withContext(Dispatchers.Main) {
                    dataEmptyMutableLiveData.postValue(dataEmpty)
                    // setValue needs the main thread, hence the Main context.
                    data.value = dailyIncomeCollects
                }
            }
            return@switchMap data
        }

    val incomeCategoryLiveData: LiveData<ArrayList<Collect>> =
        Transformations.switchMap(localDateMutableLiveData) {
            val data = MutableLiveData<ArrayList<Collect>>()
            GlobalScope.launch(Dispatchers.IO) {
                val monthStart = TimeHelper.requestMonthStart(it)
                val monthFinish = TimeHelper.requestMonthFinish(it)
                val incomeCategoryCollects = recordDao
                    .requestCategoryCollects("income", monthStart, monthFinish, "income")
                // The total over all categories is the base for each share below.
                var sumIncome = 0.0
                incomeCategoryCollects.forEach { collect ->
                    sumIncome += collect.income
                }
                var followIncome = 0.0
                val resultIncomeCollects = ArrayList<Collect>()
                incomeCategoryCollects.forEach { collect ->
                    // 超过 5%，展示在图形中
                    if ((collect.income / sumIncome) * 100 >= 5) {
                        resultIncomeCollects.add(collect)
                    } else {
                        // 5% 以内，合并到其他
                        followIncome += collect.income
                    }
                }
                // 其他 is added only when at least one category was merged into it.
                if (followIncome > 0) {
                    val other = Collect("其他", followIncome, 0.0)
                    resultIncomeCollects.add(other)
                }
                withContext(Dispatchers.Main) {
                    data.value = resultIncomeCollects
                }
            }
            return@switchMap data
        }

    val incomeRankingLiveData: LiveData<ArrayList<Record>> =
        Transformations.switchMap(localDateMutableLiveData) {
            val data = MutableLiveData<ArrayList<Record>>()
            GlobalScope.launch(Dispatchers.IO) {
                val monthStart = TimeHelper.requestMonthStart(it)
                val monthFinish = TimeHelper.requestMonthFinish(it)
                // The ranking order is whatever the DAO query returns.
                val rankRecords = recordDao.requestRankRecords(
                    "income", monthStart, monthFinish, "income"
                ) as ArrayList<Record>
                withContext(Dispatchers.Main) {
                    data.value = rankRecords
                }
            }
            return@switchMap data
        }

    val analyseLiveData: LiveData<Analyse> =
        Transformations.switchMap(localDateMutableLiveData) {
            val data = MutableLiveData<Analyse>()
            GlobalScope.launch(Dispatchers.IO) {
                val monthStart = TimeHelper.requestMonthStart(it)
                val monthFinish = TimeHelper.requestMonthFinish(it)
                val analyse = Analyse()
                val localMonthCollect = recordDao.requestCollect(monthStart, monthFinish)
                val localDate = it.toLocalDate()
                // Days in the month, with leap years counted; February 2024 gives 29.
                val monthDays = it.month.length(localDate.isLeapYear)
                // A month with no collect counts as 0 income; 2900 over 29 days gives an average
                // of 100.
                analyse.average = (localMonthCollect?.income ?: 0.0) / monthDays

                val maximumRecord = recordDao.requestMaximumRecord(
                    "income", monthStart, monthFinish, "income"
                )
                // The largest single income record of the month, or 0 when there is none.
                analyse.maximum = (maximumRecord?.income ?: 0.0)

                // The same month bounds, shifted one month back for the comparison.
                val lastMonth = TimeHelper.requestLastMonth(it)
                val lastMonthStart = TimeHelper.requestMonthStart(lastMonth)
                val lastMonthFinish = TimeHelper.requestMonthFinish(lastMonth)
                val lastMonthCollect = recordDao.requestCollect(
                    lastMonthStart, lastMonthFinish
                )
                // 本月比上月多出多少
                analyse.increase =
                    (localMonthCollect?.income ?: 0.0) - (lastMonthCollect?.income
                        ?: 0.0)
                // The analysis object is fully filled before it is published on the main thread.
                withContext(Dispatchers.Main) {
                    data.value = analyse
                }
            }
            return@switchMap data
        }
}
