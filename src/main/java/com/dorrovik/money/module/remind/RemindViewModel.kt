/*
 * Exposes the stored reminder times to the UI as a cached paged stream, and lets callers delete
 * one or add one for a given time. Database work runs on the IO dispatcher in viewModelScope. Each
 * outcome reaches the caller's callback on the main thread as a Boolean.
 */
package com.dorrovik.money.module.remind

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.dao.RemindDao
import app.util.Logger
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.utils.randomUpperUuid
import com.dorrovik.money.viewModel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalTime

/**
 * 提醒
 */
class RemindViewModel : BaseViewModel() {
    private val TAG = RemindViewModel::class.java.simpleName
    private val remindDao: RemindDao by lazy { MoneyDatabase.getInstance().remindDao }

    /**
     * 全部提醒时间点
     */
    val remindsFlow: Flow<PagingData<Remind>> by lazy {
        // The first load fetches 30 items, then pages of 10, with the next page requested once the
        // list is within 4 items of its loaded end.
        Pager(
            config = PagingConfig(
                pageSize = 10,
                prefetchDistance = 4,
                enablePlaceholders = true,
                initialLoadSize = 30,
            )
        ) {
            // The factory builds a fresh source for each load generation, because an invalidated
            // paging source cannot be reused.
            RemindPagingSource()
        }
            .flow
            .cachedIn(viewModelScope)
    }

    /**
     * 删除当前的提醒
     */
    fun deleteRemind(remind: Remind, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = remindDao.delete(remind)
            Logger.d(TAG, "删除提醒时间结果: ${result != 0}")
            withContext(Dispatchers.Main) {
                // The delete result is treated as the number of removed rows, so 0 (nothing
                // matched) reports false.
                callback.invoke(result != 0)
            }
        }
    }

    /**
     * 插入一条提醒时间
     *
     * @param localTime 提醒的时间
     */
    fun insertRemind(localTime: LocalTime, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val remind = Remind()
            remind.id = randomUpperUuid()
            remind.createTime = localTime

            val formatTime = LocalDateHelper.formatTime(localTime)
            // Reminders are matched by their formatted time, so a second reminder at an already
            // stored time is rejected with false and nothing is inserted.
            val repeat = remindDao.getByCreateTime(formatTime)
            if (repeat != null) {
                withContext(Dispatchers.Main) {
                    callback.invoke(false)
                }
            } else {
                val result = remindDao.insert(remind)
                Logger.d(TAG, "插入提醒时间结果: ${result != -1L}")
                withContext(Dispatchers.Main) {
                    // An insert result of -1 reports false.
                    callback.invoke(result != -1L)
                }
            }
        }
    }
}
