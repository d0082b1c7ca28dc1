/*
 * Reschedules stored reminders after the device finishes booting, so they are set up again after a
 * restart. The DAO is created lazily, and all reminders are read on a background thread inside
 * onReceive, not on the main thread.
 */
package com.dorrovik.money.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dao.RemindDao
import app.reminder.ReminderScheduler
import app.util.ThreadUtil
import com.dorrovik.money.database.MoneyDatabase

/**
 * 开机启动监听器
 * 1. 提醒信息开机重新设置定时提醒
 */
class CustomBootReceiver : BroadcastReceiver() {
    // 提醒DAO
    private val remindDao: RemindDao by lazy {
        // Lazy, so the database singleton is only touched when a boot broadcast arrives and the
        // background task first reads reminders.
        MoneyDatabase.getInstance().remindDao
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action is ignored.
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.action)) {
            // 通知提醒
            ThreadUtil.executeInBackground(run = {
                val reminds = remindDao.getAll()
                if (!reminds.isNullOrEmpty()) {
                    reminds.forEach {
                        // Reminders with a null createTime are skipped. The createTime value
                        // itself is what the scheduler receives.
                        it.createTime?.apply {
                            ReminderScheduler
                                    .scheduleReminder(context, this)
                        }
                    }
                }
            })
        }
    }
}
