/*
 * Builds the income and expense summary for a period. Each new date posted to
 * localDateMutableLiveData starts an IO coroutine that queries RecordDao, sums the totals, adds
 * zero entries for missing periods, sorts by title and publishes the list on the main thread. A
 * mode of "month" gives one entry per day of a month; any other value gives one entry per month of
 * a year.
 */
package com.dorrovik.money.module.collect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dorrovik.money.bean.Collect
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.database.dao.RecordDao
import com.dorrovik.money.helper.TimeHelper
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectViewModel(date: String) : ViewModel() {

    private val recordDao: RecordDao by lazy { MoneyDatabase.loadInstance().recordDao() }

    var localDateMutableLiveData = MutableLiveData<LocalDateTime>()

    var incomeMutableLiveData = MutableLiveData<Double>()
    var expensesMutableLiveData = MutableLiveData<Double>()

    /**
     * switchMap creates a fresh LiveData for each date, so observers see only the latest query.
     * Year mode ignores the emitted date.
     */
    val collectsLiveData: LiveData<ArrayList<Collect>> = Transformations.switchMap(localDateMutableLiveData) {
        val mutableLiveData = MutableLiveData<ArrayList<Collect>>()
        GlobalScope.launch(Dispatchers.IO) {
            val start = if (date == "month") TimeHelper.requestMonthStart(it) else TimeHelper.requestYearStart()
            val finish = if (date == "month") TimeHelper.requestMonthFinish(it) else TimeHelper.requestYearFinish()

            val collects = if (date == "month") {
                // The cast to ArrayList is needed because the padding helpers append to the list
                // and the sort reorders it in place.
                recordDao.requestMonthCollects(start, finish) as ArrayList<Collect>
            } else {
                recordDao.requestCollects(start, finish) as ArrayList<Collect>
            }

            // The totals are summed before padding, and padded entries add zero anyway. For
            // example, two entries with income 10 and 5 give 15.
            var income = 0.0
            var expenses = 0.0
            for (collect in collects) {
                income += collect.income
                expenses += collect.expenses
            }

            if (date == "month") {
                handleMonthCollect(collects)
            } else {
                handleYearCollect(collects)
            }

            // Titles are zero-padded, so string order matches date order. If either title is null,
            // the pair compares equal.
            collects.sortWith { o1, o2 -> o1?.title?.let { title -> o2?.title?.let { title.compareTo(it) } } ?: 0 }

            withContext(Dispatchers.Main) {
                mutableLiveData.value = collects
                incomeMutableLiveData.postValue(income)
                expensesMutableLiveData.postValue(expenses)

            }
        }
        mutableLiveData
    }

    // Adds an empty entry for every month of the current year that has no records
    private fun handleYearCollect(collects: ArrayList<Collect>) {

        val set = HashSet<String>()
        for (item in collects) {
            item.title?.let { set.add(it) }
        }

        for (i in 1..12) {
            // The month is padded to two digits, so 3 becomes "<year>-03" and matches the stored
            // titles.
            val date = if (i < 10) "${TimeHelper.year}-0$i" else "${TimeHelper.year}-$i"
            if (!set.contains(date)) {
                collects.add(Collect(date, 0.0, 0.0))
            }
        }
    }

    // Adds an empty entry for every day of the current month that has no records
    private fun handleMonthCollect(collects: ArrayList<Collect>) {

        val set = HashSet<String>()
        for (item in collects) {
            item.title?.let { set.add(it) }
        }

        // The day count comes from TimeHelper's date, so February in a leap year gives 29.
        val days = TimeHelper.localDateTime.month.length(TimeHelper.localDateTime.toLocalDate().isLeapYear)
        val month = if (TimeHelper.month >= 10) "${TimeHelper.month}" else "0${TimeHelper.month}"

        for (i in 1..days) {
            val date = if (i < 10) "${TimeHelper.year}-${month}-0$i" else "${TimeHelper.year}-${month}-${i}"
            if (!set.contains(date)) {
                collects.add(Collect(date, 0.0, 0.0))
            }
        }
    }
}
