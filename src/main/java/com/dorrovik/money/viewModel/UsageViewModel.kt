/*
 * Turns a chosen date into that month's budget usage. Each date posted to dateMutableLiveData
 * makes a new LiveData, which loads the "month" budget and the month's expense total on IO and
 * then publishes a Usage on Main.
 */
package com.dorrovik.money.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.dorrovik.money.bean.model.Usage
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.LocalDateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDateTime

/**
 * 预算账单
 */

class UsageViewModel : BaseViewModel() {
    private val recordDao by lazy { MoneyDatabase.getInstance().recordDao }
    private val budgetDao by lazy { MoneyDatabase.getInstance().budgetDao }

    val dateMutableLiveData by lazy { MutableLiveData<LocalDateTime>() }

    val usageLiveData: LiveData<Usage> = Transformations.switchMap(dateMutableLiveData) { time ->
        MutableLiveData<Usage>().apply {
            // time!! throws if a null date is posted; start and finish span the whole month of
            // that date.
            val start = LocalDateHelper.formatStartOfMonth(time!!)
            val finish = LocalDateHelper.formatEndOfMonth(time)
            viewModelScope.launch(Dispatchers.IO) {
                val budget = budgetDao.getBudget("month")
                // When there is no collect row for the range, expenses count as zero.
                val expense = recordDao.getCollectBetween(start, finish)?.expenses ?: 0.toDouble()
                val usage = Usage(budget, expense)
                // LiveData.value may only be set on the main thread, so the work switches back
                // before publishing.
                withContext(Dispatchers.Main) {
                    value = usage
                }
            }
        }
    }


}
