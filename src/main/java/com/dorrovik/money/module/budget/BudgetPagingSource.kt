/*
 * Loads one month's budgets as a single page, with no previous or next key, so paging stops after
 * the first load. A null or empty query result is reported as an error carrying a message rather
 * than as an empty page.
 */
package com.dorrovik.money.module.budget

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.database.MoneyDatabase
import logging.AppLogger

class BudgetPagingSource(val monthValue: String) : PagingSource<Int, Budget>() {

    companion object {
        private const val TAG = "BudgetPagingSource"
    }

    private val budgetDao by lazy {
        MoneyDatabase.getInstance().budgetDao
    }
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Budget> {
        val result = budgetDao.getIncomeByMonth(
            "category",
            monthValue
        )
        AppLogger.log(TAG,"Result: ${result?.size}")
        // An empty month therefore shows up in the error state, not as an empty list.
        return if (result.isNullOrEmpty()) {
            LoadResult.Error<Int, Budget>(IllegalArgumentException("暂无分类预算"))
        } else {
            LoadResult.Page(data = result, nextKey = null, prevKey = null)
        }
    }

    /**
     * load ignores params.key, so the key returned here does not change what a refresh loads.
     */
    override fun getRefreshKey(state: PagingState<Int, Budget>): Int? {
        AppLogger.log(TAG,"RefreshKey: ${state.anchorPosition}")
        // Anchor position is the most recently accessed index.
        return state.anchorPosition
    }
}
