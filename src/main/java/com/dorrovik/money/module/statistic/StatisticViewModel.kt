/*
 * Builds per-category statistics for one record type over a month or the current year, and
 * publishes them with the overall total. Setting selectedTime drives the flow: the switchMap
 * starts an IO coroutine that queries recordDao for per-category sums. The coroutine then computes
 * each category's share and attaches its category object. Back on the main thread, it fills that
 * selection's result and updates totalAmount.
 */
package com.dorrovik.money.module.statistic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dorrovik.money.bean.Collect
import com.dorrovik.money.bean.model.Statistic
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.viewModel.BaseViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * type is passed to the query and picks which sum ends up in totalAmount. date selects the time
 * window.
 */
class StatisticViewModel(type: String, date: String) : BaseViewModel() {

    private val recordDao by lazy { MoneyDatabase.getInstance().recordDao }
    var selectedTime: MutableLiveData<LocalDateTime> = MutableLiveData()
    var totalAmount: MutableLiveData<Double> = MutableLiveData()

    /**
     * Each new selectedTime gets a fresh LiveData that stays empty until its query finishes.
     * Because switchMap stops forwarding the previous source, a slower earlier query cannot
     * overwrite a newer selection.
     */
    val statistics: LiveData<ArrayList<Statistic>> = selectedTime.switchMap {
        val result = MutableLiveData<ArrayList<Statistic>>()
        viewModelScope.launch(Dispatchers.IO) {
            var start: String? = null
            var end: String? = null
            // "month" covers the selected month, anything else the current year
            when (date) {
                "month" -> {
                    start = LocalDateHelper.formatStartOfMonth(it)
                    end = LocalDateHelper.formatEndOfMonth(it)
                }
                else -> {
                    start = LocalDateHelper.formatStartOfCurrentYear()
                    end = LocalDateHelper.formatEndOfCurrentYear()
                }
            }
            val data = arrayListOf<Statistic>()
            val collects = recordDao.collectsByCategory(type, start, end) as ArrayList<Collect>
            // Both sums cover every row before any percentage is taken, since each share needs the
            // full total; for example, incomes of 30 and 70 give 30% and 70%.
            var totalIncome: Double = 0.00
            var totalExpenses: Double = 0.00
            collects.forEach { item ->
                totalIncome += item.income
                totalExpenses += item.expenses
            }
            collects.forEach { item ->
                val title = item.title
                // Rows without a title are dropped from the list but still counted in the totals
                // above.
                if (title != null) {
                    val statistic = Statistic(title)
                    // Income takes priority: expense fields are set only when income is not
                    // positive. A row with neither keeps its default values.
                    if (item.income > 0) {
                        statistic.income = item.income
                        statistic.incomePercent = (item.income / totalIncome) * 100
                    } else if (item.expenses > 0) {
                        statistic.expenses = item.expenses
                        statistic.expensesPercent = (item.expenses / totalExpenses) * 100
                    }
                    // Income rows are matched by title against categories, expense rows against
                    // presetCategories. The category stays null when nothing matches or the list
                    // is null.
                    if (item.income > 0) {
                        statistic.category =
                            DatabaseFlow.categories
                                ?.firstOrNull { it.title == title }
                    } else if (item.expenses > 0) {
                        statistic.category =
                            DatabaseFlow.presetCategories
                                ?.firstOrNull { it.title == title }
                    }
                    data.add(statistic)
                }

            }
            // result.value must be set on the main thread, which is why the assignment happens
            // inside this block.
            withContext(Dispatchers.Main) {
                result.value = data
                totalAmount.postValue(
                    if (type == "income") {
                        totalIncome
                    } else {
                        totalExpenses
                    }
                )
            }

        }
        result
    }
}
