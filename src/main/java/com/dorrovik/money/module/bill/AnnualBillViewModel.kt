/*
 * Loads one year of bookkeeping totals through the record DAO and exposes them as LiveData for an
 * annual bill screen. There are two paths. Each public ...LiveData property launches its own IO
 * query when the ViewModel is built and sets its value on the main thread. initialAnnualBillValue
 * instead runs every query in one IO coroutine and posts the results into the private Mutable/Live
 * pairs. Both paths share the lazily computed start and finish bounds, so all queries from one
 * instance cover the same range. Non-empty month lists get a zero entry for each missing month and
 * are sorted by title. Category lists fold entries under 5% into one "其他" item.
 */
package com.dorrovik.money.module.bill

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
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.Logger

class AnnualBillViewModel : BaseViewModel() {
    /**
     * The DAO is resolved on first use, which happens during construction once the first
     * ...LiveData initializer launches its query.
     */
    private val recordDao by lazy {
        MoneyDatabase.getInstance().recordDao
    }

    /**
     * Start and finish are evaluated once and then reused, so every query from this instance keeps
     * the same year range for its whole lifetime.
     */
    private val start by lazy {
        LocalDateHelper.formatStartOfCurrentYear()
    }
    private val finish by lazy {
        LocalDateHelper.formatEndOfCurrentYear()
    }

    /**
     * The private holders below are filled only by initialAnnualBillValue and its helpers, using
     * postValue from the IO thread; the read-only views are what observers see.
     */
    private val cachedCollect = MutableLiveData<Collect>()
    val cachedCollectLive: LiveData<Collect> = cachedCollect

    private val monthCollectsMutable = MutableLiveData<ArrayList<Collect>>()
    val monthCollectsLive: LiveData<ArrayList<Collect>> = monthCollectsMutable

    private val incomeAnalyseMutable = MutableLiveData<Analyse>()
    val incomeAnalyseLive: LiveData<Analyse> = incomeAnalyseMutable

    private val incomeStructureMutable = MutableLiveData<CategoryCollect>()
    val incomeStructureLive: LiveData<CategoryCollect> = incomeStructureMutable

    private val expensesStructureMutable = MutableLiveData<CategoryCollect>()
    val expensesStructureLive: LiveData<CategoryCollect> = expensesStructureMutable

    private val incomeRankingMutable = MutableLiveData<ArrayList<Record>>()
    val incomeRankingLive: LiveData<ArrayList<Record>> = incomeRankingMutable

    private val expensesRankingMutable = MutableLiveData<ArrayList<Record>>()
    val expensesRankingLive: LiveData<ArrayList<Record>> = expensesRankingMutable

    /**
     * 加载年度收支汇总数据
     */
    val collectLiveData = MutableLiveData<Collect>().apply {
        // Property initializers run inside the constructor, so this query starts as soon as the
        // ViewModel exists. The coroutine belongs to viewModelScope and is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val collect = recordDao.getCollectBetween(start, finish)
            // The code switches to Main because assigning value is allowed only on the main
            // thread, unlike postValue.
            withContext(Dispatchers.Main) {
                value = collect
            }
        }
    }

    /**
     * 加载年度月度收支列表（按月份升序）
     */
    val monthCollectLiveData = MutableLiveData<ArrayList<Collect>>().apply {
        viewModelScope.launch(Dispatchers.IO) {
            val collects = recordDao.monthlyCollects(start, finish) as ArrayList<Collect>
            // An empty result is published unchanged; padding and sorting happen only when at
            // least one month has data.
            if (collects.isNotEmpty()) {
                fillMissingMonths(collects)
                // Titles compare as plain strings. If either title is null, the pair is treated as
                // equal.
                collects.sortWith { option1, option2 ->
                    option1?.title?.let { title1 ->
                        option2?.title?.let { title1.compareTo(it) }
                    } ?: 0
                }

                for (collect in collects) {
                    Logger.instance.debug("AnnualBillViewModel", "月度汇总: $collect")
                }
            }
            withContext(Dispatchers.Main) {
                value = collects
            }
        }
    }

    /**
     * 加载收入总览分析数据
     */
    val incomeAnalyseLiveData = MutableLiveData<Analyse>().apply {
        viewModelScope.launch(Dispatchers.IO) {
            // 计算年度平均和最大值
            val yearCollect = recordDao.getCollectBetween(start, finish)

            // A missing yearly total, or an income of exactly 0.0, publishes null instead of an
            // Analyse, so observers must accept null.
            val analyse = if (yearCollect != null && yearCollect.income != 0.0) {
                buildAnalyse("income", yearCollect)
            } else {
                null
            }

            withContext(Dispatchers.Main) {
                value = analyse
            }
        }
    }

    /**
     * 加载收入金额排行
     */
    val incomeRankingLiveData = MutableLiveData<ArrayList<Record>>().apply {
        viewModelScope.launch(Dispatchers.IO) {
            val records = recordDao.recordsByType("income", start, finish) as ArrayList<Record>
            withContext(Dispatchers.Main) {
                value = records
            }
        }
    }

    /**
     * 加载支出结构数据
     */
    val expensesStructureLiveData = MutableLiveData<ArrayList<Collect>>().apply {
        viewModelScope.launch(Dispatchers.IO) {
            // The result keeps only categories holding at least 5% of the summed expenses, plus at
            // most one "其他" entry for the rest.
            val list = recordDao.collectsByCategory("expenses", start, finish)
            val expensesCollects = collapseSmallCollects("expenses", list)
            withContext(Dispatchers.Main) {
                value = expensesCollects
            }
        }
    }

    /**
     * 加载支出金额排行
     */
    val expensesRankingLiveData = MutableLiveData<ArrayList<Record>>().apply {
        viewModelScope.launch(Dispatchers.IO) {
            val records = recordDao.recordsByType("expenses", start, finish) as ArrayList<Record>
            withContext(Dispatchers.Main) {
                value = records
            }
        }
    }

    /**
     * 加载支出总览分析数据
     */
    val expensesAnalyseLiveData = MutableLiveData<Analyse>().apply {
        viewModelScope.launch(Dispatchers.IO) {
            // 计算年度平均和最大值
            val yearCollect = recordDao.getCollectBetween(start, finish)

            // The same null rule applies as for income, here keyed on expenses being exactly 0.0.
            val analyse = if (yearCollect != null && yearCollect.expenses != 0.0) {
                buildAnalyse("expenses", yearCollect)
            } else {
                null
            }

            withContext(Dispatchers.Main) {
                value = analyse
            }
        }
    }

    /**
     * 收支大于 5% 的计入结构，小于 5% 的计入其他项
     */
    private fun collapseSmallCollects(type: String, collects: List<Collect>?): ArrayList<Collect> {
        if (collects.isNullOrEmpty()) {
            return ArrayList()
        }

        // 计算总额
        val total = collects.sumOf {
            if (type == "income") it.income else it.expenses
        }

        val resultItems = ArrayList<Collect>()
        var otherSum = 0.0
        for (item in collects) {
            val targetVal = if (type == "income") item.income else item.expenses
            val percent = (targetVal / total) * 100
            if (percent >= 5) {
                resultItems.add(item)
            } else {
                val sum = if (type == "income") {
                    item.income
                } else {
                    item.expenses
                }
                otherSum += sum
            }
        }

        // The "其他" item is added only when the small items sum above zero. Its amount goes into
        // the slot matching the type, and the other slot is 0.0.
        if (otherSum > 0) {
            val otherItem = Collect(
                "其他",
                if (type == "income") otherSum else 0.0,
                if (type == "expenses") otherSum else 0.0
            )
            resultItems.add(otherItem)
        }

        return resultItems
    }

    /**
     * All steps run one after another in a single IO coroutine. localDateTime only supplies the
     * year title of the analysis, while every query uses start and finish.
     */
    fun initialAnnualBillValue(localDateTime: LocalDateTime) {
        viewModelScope.launch(Dispatchers.IO) {
            val yearCollect = recordDao.getCollectBetween(start, finish)
            // The yearly total is posted as returned by the DAO, null included, and is then passed
            // to the analysis and structure steps.
            cachedCollect.postValue(yearCollect)

            handleEveryMonthCollects()

            populateYearAnalyse(localDateTime, yearCollect)

            postIncomeStructure(yearCollect)
            postExpensesStructure(yearCollect)

            val recordRanks = recordDao.recordsByType("income", start, finish)
            incomeRankingMutable.postValue(recordRanks as ArrayList)

            val rankList = recordDao.recordsByType("expenses", start, finish)
            expensesRankingMutable.postValue(rankList as ArrayList)
        }
    }

    /**
     * This mirrors the monthCollectLiveData path but posts to monthCollectsMutable, so it can run
     * from the IO thread.
     */
    private fun handleEveryMonthCollects() {
        val monthCollects = recordDao.monthlyCollects(start, finish) as ArrayList<Collect>
        if (monthCollects.isEmpty()) {
            monthCollectsMutable.postValue(monthCollects)
            return
        }

        // Step 1: Extract existing month keys (format "yyyy-MM")
        val existingMonths = monthCollects.mapNotNull { it.title }.filter { it.isNotEmpty() }.toHashSet()

        // Step 2: Fill in missing months with 0 values
        for (i in 1..12) {
            // The month is zero-padded, so month 3 becomes the year followed by "-03". This keeps
            // string order equal to calendar order: "-09" sorts before "-10", whereas an unpadded
            // "-9" would sort after it.
            val monthKey = if (i < 10) {
                "${LocalDateHelper.getLoadTime().year}-0${i}"
            } else {
                "${LocalDateHelper.getLoadTime().year}-${i}"
            }

            // Only absent keys get a Collect of 0.0 and 0.0. Rows already returned stay as they
            // are, so the list ends up as the DAO rows plus the filled-in months.
            if (!existingMonths.contains(monthKey)) {
                val blankCollect = Collect(monthKey, 0.0, 0.0)
                monthCollects.add(blankCollect)
            }
        }

        // Step 3: Sort by month key
        monthCollects.sortWith { option1, option2 ->
            val opt1 = option1?.title ?: ""
            // A null title sorts as an empty string, which places it ahead of every month key.
            val opt2 = option2?.title ?: ""
            opt1.compareTo(opt2)
        }

        // Step 4: Log and post result
        for (collect in monthCollects) {
            Logger.instance.debug("AnnualBillViewModel", "月度汇总: $collect")
        }

        monthCollectsMutable.postValue(monthCollects)
    }

    /**
     * Income and expenses figures are built into one Analyse, which is posted only to
     * incomeAnalyseMutable.
     */
    private fun populateYearAnalyse(localDateTime: LocalDateTime, yearCollect: Collect?) {
        val analyse = Analyse()
        analyse.titleValue = LocalDateHelper.formatYear(localDateTime)
        val maxIncomeRecord = recordDao.maxIncomeRecord(start, finish)
        val maxExpenseRecord = recordDao.maxExpensesRecord(start, finish)
        analyse.incomeMaximum = maxIncomeRecord?.income ?: 0.0
        analyse.expensesMaximum = maxExpenseRecord?.expenses ?: 0.0

        // The daily average divides the yearly total by the number of days in the load year. For
        // example, 3650 over 365 days gives 10.0; a leap year divides by 366.
        val daysOfYear = LocalDateHelper.getLoadTime().toLocalDate().lengthOfYear()
        analyse.incomeAverage = (yearCollect?.income ?: 0.0) / daysOfYear.toDouble()
        analyse.expensesAverage = (yearCollect?.expenses ?: 0.0) / daysOfYear.toDouble()

        // The comparison year is the load time minus one year, with its own start and end bounds
        // formatted by LocalDateHelper.
        val lastYearTimeLine = LocalDateHelper.getLoadTime().minusYears(1)
        val lastYearStartDate = LocalDateHelper.formatStartOfYear(lastYearTimeLine)
        val lastYearEndDate = LocalDateHelper.formatEndOfYear(lastYearTimeLine)

        val lastYearCollect = recordDao.getCollectBetween(lastYearStartDate, lastYearEndDate)

        // Increase is a plain difference, not a ratio. This year 5000 against last year 4200 gives
        // 800; a drop gives a negative value, and a missing total on either side counts as 0.0.
        analyse.incomeIncrease = (yearCollect?.income ?: 0.0) - (lastYearCollect?.income ?: 0.0)
        analyse.expensesIncrease =
            (yearCollect?.expenses ?: 0.0) - (lastYearCollect?.expenses ?: 0.0)

        incomeAnalyseMutable.postValue(analyse)
    }

    /**
     * Each share is measured against the yearly income passed in, not the sum of the categories.
     * With a yearly income of 2000, a category of 80 is 4% and goes into "其他", while 150 is 7.5%
     * and gets its own entry.
     */
    private fun postIncomeStructure(yearCollect: Collect?) {
        val incomeCates = recordDao.collectsByCategory("income", start, finish) as ArrayList<Collect>
        val categoryList = ArrayList<PieDataEntry>()
        var otherIncome = 0.0
        for (item in incomeCates) {
            val percent = (item.income / (yearCollect?.income ?: 0.0)) * 100
            if (percent >= 5) {
                val entry = PieDataEntry(percent, item.income, item.title ?: "")
                categoryList.add(entry)
            } else {
                otherIncome += item.income
            }
        }

        // The combined "其他" entry gets its percentage from the same yearly income, so the entries'
        // percentages are measured on one base.
        if (otherIncome > 0) {
            val percent = (otherIncome / (yearCollect?.income ?: 0.0)) * 100
            val entry = PieDataEntry(percent, otherIncome, "其他")
            categoryList.add(entry)
        }
        // The chart data carries the yearly income total as its header value, falling back to 0.0
        // when there is no total.
        val data = CategoryCollect(yearCollect?.income ?: 0.0, categoryList)
        incomeStructureMutable.postValue(data)
    }

    /**
     * This works like postIncomeStructure, measuring each expenses category against the yearly
     * expenses total.
     */
    private fun postExpensesStructure(yearCollect: Collect?) {
        val expensesCates = recordDao.collectsByCategory("expenses", start, finish) as ArrayList<Collect>
        val categoryList = ArrayList<PieDataEntry>()
        var otherExpenses = 0.0
        for (item in expensesCates) {
            val percent = (item.expenses / (yearCollect?.expenses ?: 0.0)) * 100
            if (percent >= 5) {
                val entry = PieDataEntry(percent, item.expenses, item.title ?: "")
                categoryList.add(entry)
            } else {
                otherExpenses += item.expenses
            }
        }

        if (otherExpenses > 0) {
            val percent = (otherExpenses / (yearCollect?.expenses ?: 0.0)) * 100
            val entry = PieDataEntry(percent, otherExpenses, "其他")
            categoryList.add(entry)
        }
        val data = CategoryCollect(yearCollect?.expenses ?: 0.0, categoryList)
        expensesStructureMutable.postValue(data)
    }

    /**
     * Missing months are only appended, not sorted. The caller must sort afterwards to get
     * calendar order.
     */
    private fun fillMissingMonths(collects: ArrayList<Collect>) {
        // 填补上缺失的月份数据
        // Step 1: Extract existing month keys (format "yyyy-MM")
        val existingMonths = collects.mapNotNull { it.title }.filter { it.isNotEmpty() }.toHashSet()

        // Step 2: Fill in missing months with 0 values
        for (i in 1..12) {
            val monthKey = if (i < 10) {
                "${LocalDateHelper.getLoadTime().year}-0${i}"
            } else {
                "${LocalDateHelper.getLoadTime().year}-${i}"
            }

            if (!existingMonths.contains(monthKey)) {
                val blankCollect = Collect(monthKey, 0.0, 0.0)
                collects.add(blankCollect)
            }
        }
    }

    /**
     * Only the fields of the requested type are filled; the other side keeps the defaults of a
     * fresh Analyse. Any type other than "income" is handled as expenses.
     */
    private fun buildAnalyse(
        type: String,
        collect: Collect
    ): Analyse {
        // The day count comes from the load time's year, matching populateYearAnalyse.
        val daysOfYear = LocalDateHelper.getLoadTime().toLocalDate().lengthOfYear()
        val analyse = Analyse()
        if (type == "income") {
            analyse.incomeAverage = collect.income / daysOfYear
        } else {
            analyse.expensesAverage = collect.expenses / daysOfYear
        }

        val maxRecord = if (type == "income") {
            recordDao.maxIncomeRecord(start, finish)
        } else {
            recordDao.maxExpensesRecord(start, finish)
        }
        val max = if (type == "income") {
            maxRecord?.income ?: 0.0
        } else {
            maxRecord?.expenses ?: 0.0
        }
        if (type == "income") {
            analyse.incomeMaximum = max
        } else {
            analyse.expensesMaximum = max
        }

        // 先统计出上年度的汇总
        val lastYearTimeLine = LocalDateHelper.getLoadTime().minusYears(1)
        val lastYearStartDate = LocalDateHelper.formatStartOfYear(lastYearTimeLine)
        val lastYearEndDate = LocalDateHelper.formatEndOfYear(lastYearTimeLine)
        val lastYearCollect = recordDao.getCollectBetween(lastYearStartDate, lastYearEndDate)
        val value = if (type == "income") {
            collect.income
        } else {
            collect.expenses
        }
        val lastValue = if (type == "income") {
            lastYearCollect?.income ?: 0.0
        } else {
            lastYearCollect?.expenses ?: 0.0
        }
        // Last year's missing total counts as 0.0, so with no earlier data the increase equals
        // this year's full amount.
        val increase = value - lastValue
        if (type == "income") {
            analyse.incomeIncrease = increase
        } else {
            analyse.expensesIncrease = increase
        }
        return analyse
    }
}
