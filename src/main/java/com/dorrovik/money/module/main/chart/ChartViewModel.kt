/*
 * Loads one month of records for a chart screen and publishes the derived figures through
 * LiveData. initialMonthValue runs on the IO dispatcher, works out the month's start and end
 * strings, and calls the record DAO in a fixed order. Each build step posts its own LiveData, so
 * observers receive the values one after another, not all together. The month total is fetched
 * once and shared by the analysis and both category breakdowns, and postValue is used because all
 * of this work runs off the main thread.
 */
package com.dorrovik.money.module.main.chart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorrovik.basic.widget.chart.pie.PieDataEntry
import com.dorrovik.money.bean.Collect
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Analyse
import com.dorrovik.money.bean.model.CategoryCollect
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.viewModel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.LocalDateTime

class ChartViewModel : BaseViewModel() {
    /**
     * Lazy, so the database instance is first requested on the first DAO call, which happens
     * inside the IO coroutine.
     */
    private val recordDaoLazy = lazy { MoneyDatabase.getInstance().recordDao }
    private fun getRecordDao() = recordDaoLazy.value

    private val mutableAnalyse = MutableLiveData<Analyse>()
    val analyse: LiveData<Analyse> = mutableAnalyse

    private val mutableDailyCollects = MutableLiveData<ArrayList<Collect>>()
    val dailyCollects: LiveData<ArrayList<Collect>> = mutableDailyCollects

    private val mutableIncomeCategory = MutableLiveData<CategoryCollect>()
    val incomeCategory: LiveData<CategoryCollect> = mutableIncomeCategory

    private val mutableExpensesCategory = MutableLiveData<CategoryCollect>()
    val expensesCategory: LiveData<CategoryCollect> = mutableExpensesCategory

    private val mutableIncomeRecords = MutableLiveData<ArrayList<Record>>()
    val incomeRecords: LiveData<ArrayList<Record>> = mutableIncomeRecords

    private val mutableExpensesRecords = MutableLiveData<ArrayList<Record>>()
    val expensesRecords: LiveData<ArrayList<Record>> = mutableExpensesRecords

    fun initialMonthValue(localDateTime: LocalDateTime) {
        // The coroutine belongs to viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val start = LocalDateHelper.formatStartOfMonth(localDateTime)
            val finish = LocalDateHelper.formatEndOfMonth(localDateTime)
            // 月汇总
            val monthCollect: Collect? = getRecordDao().getCollectBetween(start, finish)
            // monthCollect is null when the month has no records, and every builder then treats
            // the missing totals as 0.0.
            buildAnalyse(localDateTime, monthCollect, start, finish)

            // 日汇总
            val monthDailyCollects = getRecordDao().dailyCollectsBetween(start, finish) as ArrayList<Collect>
            buildDailyCollects(localDateTime, monthDailyCollects)

            // 收入分类汇总
            val incomeCategoryCollects = getRecordDao().collectsByCategory("income", start, finish) as ArrayList<Collect>
            buildIncomeCategory(incomeCategoryCollects, monthCollect)

            // 支出分类汇总
            val expensesCategoryCollects = getRecordDao().collectsByCategory("expenses", start, finish) as ArrayList<Collect>
            buildExpensesCategory(expensesCategoryCollects, monthCollect)

            // 收入记录
            val incomeRecords = getRecordDao().recordsByType("income", start, finish) as ArrayList<Record>
            mutableIncomeRecords.postValue(incomeRecords)
            // 支出记录
            val expensesRecords = getRecordDao().recordsByType("expenses", start, finish) as ArrayList<Record>
            mutableExpensesRecords.postValue(expensesRecords)
        }
    }

    private fun buildAnalyse(time: LocalDateTime, monthCollect: Collect?, start: String, finish: String) {
        val analyse = Analyse()
        val incomeMax = getRecordDao().maxIncomeRecord(start, finish)
        val expensesMax = getRecordDao().maxExpensesRecord(start, finish)
        analyse.titleValue = LocalDateHelper.formatMonth(time)
        analyse.incomeMaximum = incomeMax?.income ?: 0.0
        analyse.expensesMaximum = expensesMax?.expenses ?: 0.0

        // Counts the days in the month with leap years included, so February 2024 gives 29 and an
        // income of 290.0 averages 10.0 a day.
        val days = time.month.length(time.toLocalDate().isLeapYear)
        analyse.incomeAverage = (monthCollect?.income ?: 0.0) / days
        analyse.expensesAverage = (monthCollect?.expenses ?: 0.0) / days

        // Compares with the previous month: increase is this month minus last month, so it is
        // negative when the figure fell, and a missing month counts as 0.
        val lastMonthDate = LocalDateHelper.minusOneMonth(time)
        val lastMonthStart = LocalDateHelper.formatStartOfMonth(lastMonthDate)
        val lastMonthFinish = LocalDateHelper.formatEndOfMonth(lastMonthDate)
        val lastMonthCollect = getRecordDao().getCollectBetween(lastMonthStart, lastMonthFinish)

        analyse.incomeIncrease = (monthCollect?.income ?: 0.0) - (lastMonthCollect?.income ?: 0.0)
        analyse.expensesIncrease = (monthCollect?.expenses ?: 0.0) - (lastMonthCollect?.expenses ?: 0.0)

        mutableAnalyse.postValue(analyse)
    }

    private fun buildDailyCollects(time: LocalDateTime, monthDailyCollects: ArrayList<Collect>) {
        val result = ArrayList<Collect>()
        // When there are no daily rows, an empty list is posted instead of a month of zero
        // entries.
        if (monthDailyCollects.isNotEmpty()) {
            val monthLength = LocalDateHelper.getMonthLength(time)
            // One zeroed placeholder for each day; repeat counts from 0, so day + 1 gives dates 1
            // through 30 for a 30-day month.
            repeat(monthLength) { day ->
                result.add(Collect(LocalDateHelper.formatDateWithDay(time, day + 1), 0.0, 0.0))
            }

            monthDailyCollects.forEach { collect ->
                collect.title?.let {
                    if (it.isNotEmpty()) {
                        // The parsed day is 1-based, so a row dated the 15th fills index 14. Rows
                        // with a null or empty title are skipped.
                        val day = LocalDateHelper.parseDayOfMonth(it)
                        result[day - 1].income = collect.income
                        result[day - 1].expenses = collect.expenses
                    }
                }
            }
        }
        mutableDailyCollects.postValue(result)
    }

    private fun buildIncomeCategory(incomeCategoryCollects: ArrayList<Collect>, monthCollect: Collect?) {
        val items = ArrayList<PieDataEntry>()
        var incomeRemainder = 0.0
        incomeCategoryCollects.forEach { collect ->
            val percent = (collect.income / (monthCollect?.income ?: 0.0)).times(100)
            if (percent >= 5) {
                items.add(PieDataEntry(percent, collect.income, collect.title ?: ""))
            } else {
                incomeRemainder += collect.income
            }
        }
        // Categories under 5% are merged into one "其他" slice, e.g. 12 and 8 out of 400 give 20,
        // shown as 5.0%.
        if (incomeRemainder > 0) {
            val percent = (incomeRemainder / (monthCollect?.income ?: 0.0)).times(100)
            items.add(PieDataEntry(percent, incomeRemainder, "其他"))
        }
        // The month's income total is posted together with the slices, falling back to 0.0 when
        // there is no month record.
        mutableIncomeCategory.postValue(CategoryCollect(monthCollect?.income ?: 0.0, items))
    }

    /**
     * Builds the same breakdown as buildIncomeCategory, but reads the expenses fields of each
     * Collect.
     */
    private fun buildExpensesCategory(expensesCategoryCollects: ArrayList<Collect>, monthCollect: Collect?) {
        val items = ArrayList<PieDataEntry>()
        var expensesRemainder = 0.0
        expensesCategoryCollects.forEach { collect ->
            val percent = (collect.expenses / (monthCollect?.expenses ?: 0.0)).times(100)
            if (percent >= 5) {
                items.add(PieDataEntry(percent, collect.expenses, collect.title ?: ""))
            } else {
                expensesRemainder += collect.expenses
            }
        }
        if (expensesRemainder > 0) {
            val percent = (expensesRemainder / (monthCollect?.expenses ?: 0.0)).times(100)
            items.add(PieDataEntry(percent, expensesRemainder, "其他"))
        }
        // Posts the month's expenses total with its slices, or 0.0 when there is no month record.
        mutableExpensesCategory.postValue(CategoryCollect(monthCollect?.expenses ?: 0.0, items))
    }
}
