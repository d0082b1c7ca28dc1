/*
 * Handles the scheduled reminder broadcast. Only the "com.dorrovik.money.remind.alarm" action with
 * a non-empty "remindTime" extra posts the reminder notification and logs that time.
 */
package com.dorrovik.money.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.Logger
import com.dorrovik.money.manager.NotificationsManager

/**
 * 定时间提醒消息处理器
 */
class RemindReceiver : BroadcastReceiver() {
    private val className = RemindReceiver::class.java.simpleName
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        // A null intent or action becomes an empty string, which matches no branch, so nothing
        // happens.
        when (val action = intent?.action ?: "") {
            "com.dorrovik.money.remind.alarm" -> {
                // A missing or empty "remindTime" extra means no notification and no log entry.
                if (!intent?.getStringExtra("remindTime").isNullOrEmpty()) {
                    NotificationsManager.sendRemindNotification()
                    Logger.log(
                        className,
                        "收到定时提醒: ${intent?.getStringExtra("remindTime")}"
                    )
                }

            }
        }
    }
}
