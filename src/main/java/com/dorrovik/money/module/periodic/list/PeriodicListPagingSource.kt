/*
 * Supplies the periodic list to Paging by reading every record from the DAO on the IO dispatcher
 * and returning it as one page. Both page keys are null, so no further pages are requested after a
 * load. A null or empty result is returned as an Error, which the list screen shows as its empty
 * view.
 */
package com.dorrovik.money.module.periodic.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.dao.PeriodicDao
import app.util.Logger
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.database.MoneyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PeriodicListPagingSource(
) : PagingSource<Int, Periodic>() {

    /**
     * The DAO is taken from the database singleton on the first load.
     */
    private val periodicDao: PeriodicDao by lazy { MoneyDatabase.getInstance().periodicDao }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Periodic> {
        return withContext(Dispatchers.IO) {
            val all = periodicDao.getAll()
            if (all.isNullOrEmpty()) {
                // An empty table is reported as an error rather than as an empty page.
                return@withContext LoadResult.Error(IllegalArgumentException("暂无周期账单数据"))
            } else {
                // Null previous and next keys end paging after this single page.
                return@withContext LoadResult.Page(
                    all,
                    null,
                    null
                )
            }
        }
    }

    private val classTarget: String = PeriodicListPagingSource::class.java.simpleName

    override fun getRefreshKey(state: PagingState<Int, Periodic>): Int? {
        Logger.log(classTarget, "RefreshKey: ${state.anchorPosition}")
        // load ignores params.key, so any refresh reloads the whole list regardless of this value.
        return state.anchorPosition
    }

}
