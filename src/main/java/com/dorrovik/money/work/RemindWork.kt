/*
 * WorkManager job that runs when a reminder fires. If its input holds a non-empty remindTime
 * string, it posts the reminder notification, logs the time and passes the parsed time of day to
 * ReminderScheduler. The job reports success whether or not the input was present.
 */
package com.dorrovik.money.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.manager.NotificationsManager
import app.reminder.ReminderScheduler
import app.util.Logger
import java.time.LocalTime

/**
 * 定时提醒Work
 */
class RemindWork(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    private val className = RemindWork::class.java.simpleName

    override suspend fun doWork(): Result {
        inputData.getString("remindTime")?.let { time ->
            if (time.isNotEmpty()) {
                // run executes its block whatever sendRemindNotification returns, so the reminder
                // is rescheduled even if the notification was not shown.
                NotificationsManager.sendRemindNotification().run {
                    Logger.log(className, "收到定时提醒: $time")

                    // Only the time-of-day part of the parsed date-time is kept, so the date
                    // inside remindTime is dropped.
                    val localTime: LocalTime = LocalDateHelper.parseDateTime(time).toLocalTime()

                    ReminderScheduler.scheduleReminder(
                        applicationContext,
                        localTime = localTime
                    )
                }
            }
        }
        return Result.success()
    }

}
