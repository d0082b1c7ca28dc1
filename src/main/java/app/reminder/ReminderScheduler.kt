package app.reminder

import android.content.Context

import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.util.Logger

import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.work.RemindWork

import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.concurrent.TimeUnit

object ReminderScheduler {
    private val TAG: String = ReminderScheduler::class.java.simpleName

    /**
     * Work waits until storage is not low, so a reminder can fire later than its delay.
     */
    private val REMINDER_CONSTRAINTS = Constraints.Builder()
            //不需要联网
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            //设备的存储空间不低于临界阈值才执行
            .setRequiresStorageNotLow(true)
            .build()

    fun cancelReminder(context: Context,
                       localTime: LocalTime,
    ) {
        val now = Calendar.getInstance()
        val selected = Calendar.getInstance()
        selected[HOUR_OF_DAY] = localTime.hour
        selected[Calendar.MINUTE] = localTime.minute
        selected[Calendar.SECOND] = localTime.second

        // The time selected A.K.A future time has passed. So schedule the reminder for next day
        if (selected.before(now)) {
            // Rolling forward keeps hour, minute and second, so the tag below matches the one used
            // when scheduling.
            selected.add(HOUR_OF_DAY, 24)
        }

        // 以一天内的秒数作为任务的tag
        val id = selected[HOUR_OF_DAY] * 60 * 60 + selected[Calendar.MINUTE] * 60 + selected[Calendar.SECOND]

        // Removes every request with this tag, whatever its date, including duplicates from
        // repeated scheduling.
        workManager(context).cancelAllWorkByTag(id.toString())
    }

    fun scheduleReminder(context: Context,
                         localTime: LocalTime,
    ) {

        // Get current system time
        val now = Calendar.getInstance()

        // The selected time (future time) to set the alarm/notification trigger
        val selected = Calendar.getInstance()
        selected[HOUR_OF_DAY] = localTime.hour
        selected[Calendar.MINUTE] = localTime.minute
        selected[Calendar.SECOND] = localTime.second

        // The time selected A.K.A future time has passed. So schedule the reminder for next day
        if (selected.before(now)) {
            selected.add(HOUR_OF_DAY, 24)
        }

        Logger.log(TAG, "添加定时提醒闹钟: " + selected.time)
        // Never negative, because a time already passed was moved a day ahead.
        val delay = selected.timeInMillis - now.timeInMillis
        val remindTime = LocalDateTime.of(selected[Calendar.YEAR], selected[Calendar.MONTH] + 1, selected[Calendar.DAY_OF_MONTH], selected[HOUR_OF_DAY], selected[Calendar.MINUTE], selected[Calendar.SECOND])

        val data = Data.Builder()
                .putString("remindTime", LocalDateHelper.formatDateTime(remindTime))
                .build()
        // 以一天内的秒数作为任务的tag
        val id = selected[HOUR_OF_DAY] * 60 * 60 + selected[Calendar.MINUTE] * 60 + selected[Calendar.SECOND]
        // We have a valid delay including 0. Schedule reminder in ms.
        val remindWork = OneTimeWorkRequest.Builder(RemindWork::class.java)
                .setConstraints(REMINDER_CONSTRAINTS)
                .setInputData(data)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag(id.toString())
                .build()

        // Requests are not unique, so scheduling one time twice enqueues two reminders.
        workManager(context).enqueue(remindWork)
    }

    /**
     * The library manifest's start-up initializer is not merged into this app, so WorkManager is
     * initialised here, once, with the default configuration.
     */
    @Synchronized
    private fun workManager(context: Context): WorkManager {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
        }
        return WorkManager.getInstance(context)
    }
}
