/*
 * Turns a chosen month into a summary and a day-grouped list of records, and writes record changes
 * back to the database. Setting dateTimeLiveData drives both derived LiveData. Each new value
 * starts a fresh IO coroutine that fills a new LiveData, and the result is posted on the main
 * thread. deleteRecord and insertRecord write through the DAO, report success to a callback on the
 * main thread, and only then emit the changed record on DatabaseFlow.recordFlow.
 */
package com.dorrovik.money.module.main.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.dao.RecordDao
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Bill
import com.dorrovik.money.bean.model.Preview
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.viewModel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDateTime

class RecordListViewModel : BaseViewModel() {

    private val recordDao: RecordDao by lazy {
        MoneyDatabase.getInstance().recordDao
    }

    /**
     * The only input here: each time set on it makes both previewLiveData and billListLiveData
     * reload for that time's month.
     */
    val dateTimeLiveData: MutableLiveData<LocalDateTime> by lazy {
        MutableLiveData<LocalDateTime>()
    }

    /**
     * switchMap stops observing the previous load's LiveData when a new time arrives, so a late
     * result for an earlier month no longer reaches observers.
     */
    val previewLiveData: LiveData<Preview> = Transformations.switchMap(dateTimeLiveData) {
        loadPreview(it)
    }

    val billListLiveData: LiveData<List<Bill>> = Transformations.switchMap(dateTimeLiveData) {
        loadBillList(it)
    }

    /**
     * Queries the month's records between the start and end bounds and builds one Bill per day
     * that has records.
     */
    private fun loadBillList(time: LocalDateTime): LiveData<List<Bill>> {
        val result = MutableLiveData<List<Bill>>()
        val startTime = LocalDateHelper.formatStartOfMonth(time)
        val endTime = LocalDateHelper.formatEndOfMonth(time)
        viewModelScope.launch(Dispatchers.IO) {
            val records = recordDao.getRecordsBetween(startTime, endTime)
            val billList = mutableListOf<Bill>()
            if (records.isNotEmpty()) {
                // Group the records by day; records without a creation time are left out
                val recordMap = mutableMapOf<String?, MutableList<Record>>()
                val iterator = records.iterator()
                while (iterator.hasNext()) {
                    val record = iterator.next()
                    val createTime = record.createTime
                    val monthDayWeekday =
                        if (createTime != null) LocalDateHelper.formatMonthDayWeekday(createTime) else null
                    recordMap.getOrPut(monthDayWeekday, { mutableListOf<Record>() }).add(record)
                }
                // mutableMapOf keeps insertion order, so bills follow the order in which the DAO
                // returned each day's first record.
                val iteratorMap = recordMap.iterator()
                while (iteratorMap.hasNext()) {
                    val next = iteratorMap.next()
                    val monthDayWeekday = next.key
                    monthDayWeekday?.let {
                        billList.add(Bill(it, next.value as ArrayList<Record>))
                    }
                }
            }
            // When the month has no records, an empty list is still posted, so observers can clear
            // their view.
            withContext(Dispatchers.Main) {
                result.value = billList
            }
        }
        return result
    }

    /**
     * A null collect result counts as zero income and zero expenses. The balance is income minus
     * expenses, for example 500.0 - 120.5 = 379.5.
     */
    private fun loadPreview(time: LocalDateTime): LiveData<Preview> {
        val previewLiveData = MutableLiveData<Preview>()
        viewModelScope.launch(Dispatchers.IO) {
            val startTime = LocalDateHelper.formatStartOfMonth(time)
            val endTime = LocalDateHelper.formatEndOfMonth(time)
            val collect = recordDao.getCollectBetween(startTime, endTime)
            val year = LocalDateHelper.formatYear(time)
            val month = LocalDateHelper.formatMonth(time)
            val preview = Preview(
                year,
                month,
                collect?.income ?: 0.0,
                collect?.expenses ?: 0.0,
                (collect?.income ?: 0.0) - (collect?.expenses ?: 0.0)
            )
            withContext(Dispatchers.Main) {
                previewLiveData.value = preview
            }
        }
        return previewLiveData
    }

    fun deleteRecord(record: Record, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // delete returns the number of rows removed, so 0 means nothing matched the record.
            val successful = recordDao.delete(record) != 0
            // The callback runs on the main thread, before the change is emitted, so callers may
            // touch views.
            withContext(Dispatchers.Main) { callback.invoke(successful) }
            if (successful) {
                DatabaseFlow.recordFlow.emit(record)
            }
        }
    }

    fun insertRecord(record: Record, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // An existing record is updated, a new one is inserted
            val findById = if (record.id.isNotEmpty()) {
                recordDao.getById(record.id)
            } else null
            val successful = if (findById != null) {
                recordDao.update(record) != 0
            } else {
                // insert returns the new row id, and -1 is taken as failure.
                recordDao.insert(record) != -1L
            }
            withContext(Dispatchers.Main) { callback.invoke(successful) }
            // The record is emitted only after a successful write, so collectors of recordFlow see
            // only records that actually changed.
            if (successful) {
                DatabaseFlow.recordFlow.emit(record)
            }
        }
    }

}
