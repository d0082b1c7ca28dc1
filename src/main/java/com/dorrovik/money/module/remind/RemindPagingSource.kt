/*
 * Reads every reminder from the database on the IO dispatcher and returns them as a single page
 * with no previous or next key, so paging never asks for more. A null or empty result becomes an
 * error, which RemindActivity shows as its empty view.
 */
package com.dorrovik.money.module.remind

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.dao.RemindDao
import app.util.Logger
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.database.MoneyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 为 RecycleView 提供加载定时提醒的数据
 */
class RemindPagingSource : PagingSource<Int, Remind>() {

    private val className = RemindPagingSource::class.java.simpleName

    private val remindDao: RemindDao by lazy {
        MoneyDatabase.getInstance().remindDao
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Remind> {
        return withContext(Dispatchers.IO) {
            val reminds = remindDao.getAll()
            if (!reminds.isNullOrEmpty()) {
                LoadResult.Page(reminds, null, null)
            } else LoadResult.Error(IllegalArgumentException("暂无定时提醒数据"))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Remind>): Int? {
        Logger.log(this.className, "RefreshKey: ${state.anchorPosition}")
        // The anchor position is returned as the key, but load does not read params.key and always
        // reads the whole table.
        return state.anchorPosition
    }
}
