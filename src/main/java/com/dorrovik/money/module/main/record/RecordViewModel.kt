/*
 * Turns a chosen month in dateTimeMutableLiveData into two LiveData streams: that month's records
 * grouped into Bill entries, and an income, expense and balance Preview. Setting the date triggers
 * both switchMap blocks. Each block computes the month's start and end, queries recordDao on the
 * IO dispatcher, and publishes the result on the main thread.
 */
package com.dorrovik.money.module.main.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Bill
import com.dorrovik.money.bean.model.Preview
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.database.dao.RecordDao
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.utils.Logger
import com.dorrovik.money.viewModel.BaseViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 记录界面太看账单列表和收支概览的基础交互
 */
class RecordViewModel: BaseViewModel() {

    private val tag = RecordViewModel::class.java.simpleName

    /**
     * Lazy, so the database is opened only when the first query runs.
     */
    private val recordDao: RecordDao by lazy { MoneyDatabase.loadInstance().recordDao() }

    /**
     * 账单区域时间变化监控
     */
    val dateTimeMutableLiveData: MutableLiveData<LocalDateTime> by lazy { MutableLiveData<LocalDateTime>() }

    /**
     * 账单列表数据
     */
    val billsLiveData: LiveData<List<Bill>> = Transformations.switchMap(dateTimeMutableLiveData) { localDateTime ->
        val billsMutableLiveData = MutableLiveData<List<Bill>>()
        // 查询 start 为 月初的时间开始
        val monthStart = TimeHelper.requestMonthStart(localDateTime)
        // 查询 end 月末的时间
        val monthFinish = TimeHelper.requestMonthFinish(localDateTime)
        Logger.e(tag, "StartTime: $monthStart : $monthFinish")
        // switchMap gets the empty LiveData back at once; the query fills it later.
        GlobalScope.launch(Dispatchers.IO) {
            val records = recordDao.requestRecords(monthStart, monthFinish)
            // LinkedHashMap keeps the DAO's record order. The key is the formatted createTime, or
            // null when a record has none.
            val billMap = LinkedHashMap<String?, ArrayList<Record>?>();
            records.forEach { record ->
                val createTime = record.createTime?.let { TimeHelper.formatRecordDateTime(it) }
                // The first record for a key creates its list and later records append to it, so
                // three records with the same formatted time become one Bill holding three
                // records.
                billMap[createTime].apply {
                    // 这里要考虑一个时间中出现多个账单的情况
                    if (this != null) this.add(record) else { billMap[createTime] = arrayListOf(record)}
                }
            }
            // 填充实体数据
            val bills = ArrayList<Bill>()
            // Records with a null key are dropped here.
            billMap.forEach { bill -> bill.key?.let { Logger.e(tag, "Bill Day: $it"); bills.add(Bill(it, bill.value as ArrayList<Record>)) } }
            // Setting value directly requires the main thread.
            withContext(Dispatchers.Main) {
                billsMutableLiveData.value = bills
            }
        }
        billsMutableLiveData
    }

    /**
     * 收支概览内容
     */
    val previewLiveData: LiveData<Preview> = Transformations.switchMap(dateTimeMutableLiveData) { localDateTime ->
        val previewMutableLiveData = MutableLiveData<Preview>()
        // 查询 start 为 月初的时间开始
        val monthStart = TimeHelper.requestMonthStart(localDateTime)
        // 查询 end 月末的时间
        val monthFinish = TimeHelper.requestMonthFinish(localDateTime)
        GlobalScope.launch(Dispatchers.IO) {
            val collect = recordDao.requestCollect(monthStart, monthFinish)
            val preview = Preview()
            // A null collect counts as zero. Balance is income minus expenses, so 500.0 and 120.5
            // give 379.5.
            preview.income = collect?.income ?: 0.0
            preview.expenses = collect?.expenses ?: 0.0
            preview.balance = (collect?.income ?: 0.0) - (collect?.expenses ?: 0.0)
            preview.year = TimeHelper.formatDateYear(localDateTime)
            preview.month = TimeHelper.formatDateMonth(localDateTime)
            withContext(Dispatchers.Main) {
                previewMutableLiveData.value = preview
            }
        }
        // A new date gives a new LiveData, and switchMap stops forwarding the old one, so a late
        // result for the previous month is not delivered.
        previewMutableLiveData
    }
}
