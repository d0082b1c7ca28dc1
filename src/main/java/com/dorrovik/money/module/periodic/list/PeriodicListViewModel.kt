/*
 * Backs a list of periodic bills: a lazily built Pager streams pages from
 * PeriodicListPagingSource, cached in viewModelScope so collectors reuse loaded pages. Delete and
 * insert call the DAO on the IO dispatcher, then report success to the caller's callback on the
 * main thread.
 */
package com.dorrovik.money.module.periodic.list

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.dao.PeriodicDao
import app.util.Logger
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.viewModel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * 周期账单列表 ViewModel
 *
 * 功能：
 * 1. 使用 Paging 提供分页加载
 * 2. 提供插入/删除操作
 */
class PeriodicListViewModel : BaseViewModel() {

    private val tag = PeriodicListViewModel::class.java.simpleName

    /** 周期账单DAO */
    private val periodicDao: PeriodicDao by lazy {
        MoneyDatabase.getInstance().periodicDao
    }

    /** 分页 Flow */
    val periodicListFlow: Flow<PagingData<Periodic>> by lazy {
        // The first load asks for 30 items (three pages of 10); the next page is requested when
        // the list comes within 4 items of the loaded end.
        Pager(
            config = PagingConfig(
                pageSize = 10,
                prefetchDistance = 4,
                enablePlaceholders = true,
                initialLoadSize = 30
            ),
            pagingSourceFactory = { PeriodicListPagingSource() }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * 删除周期账单
     */
    fun deletePeriodic(periodic: Periodic, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any nonzero result counts as success; 0 reports failure.
            val result = periodicDao.delete(periodic)
            Logger.log(tag, "删除周期账单结果: ${result != 0}")
            // The callback runs on Main so it can update UI; it is skipped if the scope is
            // cancelled first.
            withContext(Dispatchers.Main) {
                callback(result != 0)
            }
        }
    }

    /**
     * 插入周期账单
     */
    fun insertPeriodic(periodic: Periodic, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // An id of -1 is treated as failure; any other id as success.
            val id = periodicDao.insert(periodic)
            Logger.log(tag, "插入周期账单结果: ${id != -1L}")
            withContext(Dispatchers.Main) {
                callback(id != -1L)
            }
        }
    }
}
