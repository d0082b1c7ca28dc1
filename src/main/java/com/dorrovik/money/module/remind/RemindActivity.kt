/*
 * Screen that lists the saved reminder times through a paged adapter and lets the user add or
 * remove them. The view model's flow feeds pages into the adapter, and the adapter's refresh state
 * drives the loading page. A refresh error, which the paging source returns when no reminders
 * exist, shows the empty view and disables the boot receiver. Inserting a time stores it, reloads
 * the list, schedules the reminder and enables the boot receiver, while deleting cancels the
 * schedule and offers an undo that re-inserts the same time.
 */
package com.dorrovik.money.module.remind

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reminder.ReminderScheduler
import app.util.Logger
import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.money.R
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.databinding.ActivityRemindBinding
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.module.remind.adapter.RemindAdapter
import com.dorrovik.money.module.remind.dialog.RemindTimeDialog
import com.dorrovik.money.receiver.CustomBootReceiver
import com.google.android.material.snackbar.Snackbar
import java.time.LocalTime
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 定时提醒设置
 */
class RemindActivity : BaseActivity() {

    private val className = RemindActivity::class.java.simpleName

    private lateinit var binding: ActivityRemindBinding
    private lateinit var viewModel: RemindViewModel

    /**
     * Each delete click from a row reaches handleRemindTimeDelete with that row's Remind.
     */
    private val remindAdapter: RemindAdapter by lazy {
        RemindAdapter {
            handleRemindTimeDelete(it)
        }
    }

    private var loadingPage: CustomLoadingPage? = null

    /**
     * One dialog instance is reused. Picking a time dismisses it with state loss allowed, so
     * dismissing cannot throw after state is saved, and then inserts the time.
     */
    private val remindTimeDialog: RemindTimeDialog by lazy {
        RemindTimeDialog().apply {
            setOnTimeSelectedListener {
                dismissAllowingStateLoss()
                handleRemindTimeInsert(it)
            }
        }
    }

    /** 返回 **/
    private fun onBackClick(view: View) {
        finish()
    }

    /**添加新的定时提醒**/
    private fun onAddClick(view: View) {
        if (isFinishing)
            return
        // A dialog already attached to the fragment manager is not shown a second time; only its
        // showsDialog flag is set.
        if (remindTimeDialog.isAdded) {
            remindTimeDialog.showsDialog = true
        } else {
            remindTimeDialog.show(supportFragmentManager, "RemindTimeDialog")
        }
    }

    /**
     * Only the enabled and disabled states do anything; any other value leaves the receiver as it
     * is. DONT_KILL_APP keeps the process alive while the setting changes.
     */
    private fun updateBootReceiver(state: Int) {
        if (isFinishing)
            return
        val componentName = ComponentName(this, CustomBootReceiver::class.java)
        when (state) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> {
                packageManager.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            }

            PackageManager.COMPONENT_ENABLED_STATE_DISABLED -> {
                packageManager.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemindBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The loading page covers remindContent and holds the text that showEmptyView displays.
        loadingPage = CustomLoadingPage(this, binding.remindContent, "暂无定时提醒记录，快去添加一条吧！")
        loadingPage?.showLoadingView()
        binding.headerBinding.headerTitle.text = "定时提醒"
        binding.headerBinding.headerBack.setOnClickListener(::onBackClick)
        // Only the refresh state is used. NotLoading hides the loading view and Loading does
        // nothing. Error is what RemindPagingSource returns for an empty table, so it shows the
        // empty view.
        remindAdapter.addLoadStateListener { state ->
            when (state.refresh) {
                is LoadState.NotLoading -> {
                    loadingPage?.hideLoadingView()
                }
                is LoadState.Loading -> {

                }
                is LoadState.Error -> {
                    loadingPage?.showEmptyView()
                    // 说明从数据中读取为空，立即取消开机自启动的监听
                    updateBootReceiver(PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                }
            }
        }
        binding.remindResult.adapter = remindAdapter
        binding.remindResult.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL, false
        )
        viewModel = ViewModelProvider(this)[RemindViewModel::class.java]
        // collectLatest cancels an unfinished submitData as soon as newer PagingData arrives.
        lifecycleScope.launch {
            viewModel.remindsFlow.collectLatest {
                remindAdapter.submitData(it)
            }
        }
        binding.remindCreateText.setOnClickListener(::onAddClick)
    }

    /**删除当前时间的定时**/
    private fun handleRemindTimeDelete(remind: Remind) {
        // A reminder without createTime is skipped. That time is used both to cancel the schedule
        // and to re-insert the reminder on undo.
        val deleteTime = remind.createTime ?: return
        viewModel.deleteRemind(remind) {
            Logger.log(this.className, "删除定时提醒: $deleteTime")
            // Only a successful delete reloads the list and cancels the schedule. The revoke
            // action takes the normal insert path with the same time, so it is scheduled again.
            if (it) {
                remindAdapter.refresh()
                ReminderScheduler.cancelReminder(this, deleteTime)
                Snackbar
                    .make(
                        binding.rootLayout,
                        "已从列表中移除 ${LocalDateHelper.formatTime(deleteTime)} 的提醒！",
                        Snackbar.LENGTH_LONG
                    )
                    .setAction(
                        ResourceHelper.getStringById(R.string.revoke)
                    ) {
                        handleRemindTimeInsert(deleteTime)
                    }
                    .show()
            }
        }
    }

    /**插入新的定时**/
    private fun handleRemindTimeInsert(localTime: LocalTime) {
        viewModel.insertRemind(localTime) {
            Logger.log(this.className, "添加定时提醒: $localTime")
            // A false result is taken to mean the same time already exists, so only a toast is
            // shown.
            if (it) {
                remindAdapter.refresh()
                ReminderScheduler.scheduleReminder(this, localTime)
                updateBootReceiver(PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
            } else {
               CommonHelper.showToast("已存在相同时间的定时提醒！")
            }
        }
    }

}
