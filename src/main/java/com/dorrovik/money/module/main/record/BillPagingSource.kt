/*
 * Turns one month of records into bills, one per formatted creation date, served as a single
 * paging page. Each load queries the whole month containing the constructor's time, whatever key
 * is requested. It returns a page with no previous or next key, so paging stops after it. A month
 * with no dated records gives an error result instead of an empty page.
 */
package com.dorrovik.money.module.main.record

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Bill
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.TimeHelper
import logging.AppLogger
import java.time.LocalDateTime

class BillPagingSource(private val queryTime: LocalDateTime) : PagingSource<Int, Bill>() {

    private val logTag = BillPagingSource::class.java.simpleName

    /**
     * The database lookup is put off until the first load.
     */
    private val recordDaoLazy = lazy {
        MoneyDatabase.getInstance().recordDao
    }

    private val recordDao get() = recordDaoLazy.value

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Bill> {
        val startTime = TimeHelper.getMonthStartTime(queryTime)
        val endTime = TimeHelper.getMonthEndTime(queryTime)
        val recordList = recordDao.getRecordsBetween(startTime, endTime)
        AppLogger.log(logTag, "交易记录查询数量: ${recordList.size}，查询时间: $startTime ~ $endTime")
        // Group records by their formatted creation date; records without a time go under a null key
        val groupBy = recordList.groupBy { it.createTime?.let { time -> TimeHelper.toFormatDate(time) } }
        val billList = arrayListOf<Bill>()
        groupBy.forEach { entry ->
            val date = entry.key ?: return@forEach
            AppLogger.log(logTag, "账单时间: $date")
            billList.add(Bill(date, entry.value as ArrayList<Record>))
        }
        return if (billList.isEmpty()) {
            LoadResult.Error(IllegalArgumentException("暂无交易记录"))
        } else LoadResult.Page(billList, null, null)
    }

    override fun getRefreshKey(state: PagingState<Int, Bill>): Int? {
        AppLogger.log(logTag, "RefreshKey: ${state.anchorPosition}")
        // The anchor position becomes the refresh key, though load never reads the key.
        return state.anchorPosition
    }

}
