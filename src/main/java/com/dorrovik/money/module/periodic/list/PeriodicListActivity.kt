/*
 * Shows the periodic bills in a paged vertical list, with a loading page that turns into an empty
 * message, a back button and a button that opens the create screen. The view model's paging flow
 * feeds the adapter. The adapter is refreshed after each successful delete or undo, and on each
 * emission of DatabaseFlow.periodicFlow while the activity is resumed. Deleting goes through the
 * view model, then a Snackbar offers an action that reinserts the same object. Both lateinit
 * fields are assigned in onCreate, before any user action can reach the adapter callbacks.
 */
package com.dorrovik.money.module.periodic.list

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.Logger
import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.money.R
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityPeriodicListBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.module.periodic.create.PeriodicCreateActivity
import com.dorrovik.money.module.periodic.list.adapter.PeriodicAdapter
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class PeriodicListActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityPeriodicListBinding

    private lateinit var periodicListViewModel: PeriodicListViewModel

    /**
     * Lazy, so the callbacks can capture viewBinding and periodicListViewModel; those callbacks
     * only run on user actions, after onCreate has assigned both.
     */
    private val periodicAdapter: PeriodicAdapter by lazy {
        PeriodicAdapter(clickCallback = {
            Logger.log(classTarget, "点击事件: $it")
        }, deleteCallback = { periodic ->
            Logger.log(classTarget, "删除事件: $periodic")
            periodicListViewModel.deletePeriodic(periodic, callback = { result ->
                Logger.log(classTarget, "删除周期账单: $periodic")
                if (result) {
                    // Reloads from the paging source so the removed row disappears; skipped when
                    // the delete reports false.
                    periodicAdapter.refresh()
                    Snackbar.make(viewBinding.container, "已从列表中移除金额为 ${periodic.amount} 的周期账单！", Snackbar.LENGTH_LONG)
                        .setAction(ResourceHelper.getStringById(R.string.revoke)) {
                            // Undo reinserts the same Periodic object and refreshes only if that
                            // insert succeeds.
                            periodicListViewModel.insertPeriodic(periodic, callback = { result1 ->
                                Logger.log(classTarget, "撤销删除周期账单: $periodic")
                                if (result1) {
                                    periodicAdapter.refresh()
                                }
                            })
                        }.show()
                }
            })
        })
    }

    private var loadingPage: CustomLoadingPage? = null

    /**
     * Log tag for every Logger call in this activity.
     */
    private val classTarget: String = PeriodicListActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityPeriodicListBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The loading page wraps the content view; the text is shown when showEmptyView is called.
        loadingPage = CustomLoadingPage(this, viewBinding.content, "暂无周期记账记录，快去添加一条吧！")
        loadingPage?.showLoadingView()

        // 标题
        viewBinding.header.headerTitle.setText("周期记账")

        // 返回按钮
        viewBinding.header.headerBack.setOnClickListener {
            finish()
        }

        // The paging source returns Error for an empty table, so Error here means "no records" and
        // shows the empty view. NotLoading hides the loading page, and Loading keeps whatever is
        // showing.
        periodicAdapter.addLoadStateListener { loadState ->
            when (loadState.refresh) {
                is LoadState.NotLoading -> {
                    loadingPage?.hideLoadingView()
                }

                is LoadState.Loading -> {

                }

                is LoadState.Error -> {
                    loadingPage?.showEmptyView()
                }
            }
        }

        viewBinding.resultList.adapter = periodicAdapter
        viewBinding.resultList.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )

        // 添加按钮
        viewBinding.createButton.setOnClickListener {
            // Avoids starting the create screen while this activity is already closing.
            if (!isFinishing) {
                startActivity(Intent(this, PeriodicCreateActivity::class.java))
            }
        }

        // Scoped to this activity, so the same view model is returned across configuration
        // changes.
        periodicListViewModel = ViewModelProvider(this)[PeriodicListViewModel::class.java]

        // Runs for the activity's lifetime; each PagingData emitted replaces what the adapter
        // shows.
        lifecycleScope.launch {
            periodicListViewModel.periodicListFlow.collect {
                periodicAdapter.submitData(it)
            }
        }

        // Collection is suspended whenever the activity is not resumed; each value collected
        // forces a full reload.
        lifecycleScope.launchWhenResumed {
            DatabaseFlow.periodicFlow.collect {
                periodicAdapter.refresh()
            }
        }
    }

}
