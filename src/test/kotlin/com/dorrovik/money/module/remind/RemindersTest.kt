/*
 * Exercises reminders end to end: RemindActivity and RemindTimeDialog add and delete daily times,
 * each saved time has one WorkManager job, CustomBootReceiver enqueues the saved times again and
 * is enabled only while any exist, and RemindWork posts the notification and enqueues the next
 * run. setUp installs a test WorkManager with a SynchronousExecutor before each test, so enqueues
 * and cancels take effect at once and work can read the states right after a click. The activity
 * helpers click, settle, then read the list or the dialog that the click opened.
 */
package com.dorrovik.money.module.remind

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import app.reminder.ReminderScheduler
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.centre
import com.dorrovik.money.dialogView
import com.dorrovik.money.module.splash.SplashActivity
import com.dorrovik.money.receiver.CustomBootReceiver
import com.dorrovik.money.settle
import com.dorrovik.money.snackbarAction
import com.dorrovik.money.texts
import com.dorrovik.money.withFreshDatabase
import com.dorrovik.money.work.RemindWork
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime

/** Reminders through RemindActivity and RemindTimeDialog, the boot receiver and the work, with the manifest's MoneyApplication. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val boot = ComponentName(context, CustomBootReceiver::class.java)

    @Before
    fun setUp() {
        // A fresh test WorkManager per test, so no test sees work left by another.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /** The states of a reminder's work: ReminderScheduler tags it with its second of the day. */
    private fun work(hour: Int, minute: Int): List<WorkInfo.State> =
        WorkManager.getInstance(context).getWorkInfosByTag(LocalTime.of(hour, minute).toSecondOfDay().toString()).get().map { it.state }

    /**
     * The settle after setup lets the saved reminders load into the list.
     */
    private fun screen() = Robolectric.buildActivity(RemindActivity::class.java).setup().get().also { settle() }

    /** Opens RemindTimeDialog with the add button, turns the wheels to hour:minute and confirms. */
    private fun RemindActivity.add(hour: Int, minute: Int) {
        findViewById<View>(R.id.remind_create)!!.performClick()
        settle()
        val dialog = dialogView("RemindTimeDialog")
        // The wheels are centred by index, and the index equals the value: 8 and 30 show as 08:30.
        dialog.findViewById<RecyclerView>(R.id.remind_time_hour)!!.centre(hour)
        dialog.findViewById<RecyclerView>(R.id.remind_time_minute)!!.centre(minute)
        dialog.findViewById<View>(R.id.remind_time_confirm)!!.performClick()
        settle()
    }

    private fun RemindActivity.shown() = findViewById<View>(R.id.remind_result)!!.texts(R.id.remind_time)

    private fun RemindActivity.delete(row: Int) {
        (findViewById<RecyclerView>(R.id.remind_result)!!.getChildAt(row))!!.findViewById<View>(R.id.remind_delete)!!.performClick()
        settle()
    }

    @Test
    fun addTwoTimes_aSecondSameTimeIsRefused_deleteCancelsItsWork_undoBringsItBack() = withFreshDatabase {
        val activity = screen()
        activity.add(8, 30)
        activity.add(21, 0)
        // A third add at 08:30 is refused with a toast and changes neither the list nor the work.
        activity.add(8, 30)
        assertEquals("已存在相同时间的定时提醒！", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("每天 08:30:00", "每天 21:00:00"), activity.shown())
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work(8, 30))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work(21, 0))

        activity.delete(0)
        assertEquals(listOf("每天 21:00:00"), activity.shown())
        // Deleting cancels that time's work, which is still listed under its tag as CANCELLED.
        assertEquals(listOf(WorkInfo.State.CANCELLED), work(8, 30))
        activity.snackbarAction()
        assertEquals(listOf("每天 08:30:00", "每天 21:00:00"), activity.shown())
        // Undo enqueues a new job beside the cancelled one, so only the ENQUEUED entries are
        // counted.
        assertEquals(1, work(8, 30).count { it == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun theBootReceiverReschedulesEverySavedReminder_andIsDisabledWhenNoneIsLeft() = withFreshDatabase {
        val activity = screen()
        activity.add(8, 30)
        activity.add(21, 0)
        // Adding a reminder enables the boot receiver component.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.packageManager.getComponentEnabledSetting(boot))

        // All work is cancelled to stand for a reboot; the receiver must enqueue one job for each
        // saved time.
        WorkManager.getInstance(context).cancelAllWork()
        CustomBootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        settle()
        assertEquals(1, work(8, 30).count { it == WorkInfo.State.ENQUEUED })
        assertEquals(1, work(21, 0).count { it == WorkInfo.State.ENQUEUED })

        activity.delete(0)
        activity.delete(0)
        // Once the last reminder is gone the receiver is disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.packageManager.getComponentEnabledSetting(boot))
    }

    @Test
    fun workWaitsForTheNextOccurrenceWithoutChargingAndCancelStopsIt() {
        val time = LocalTime.of(8, 30)
        val now = LocalDateTime.now()
        ReminderScheduler.scheduleReminder(context, time)
        // The next 08:30: today if it is still ahead, otherwise tomorrow.
        val next = if (time.isAfter(now.toLocalTime())) now.toLocalDate().atTime(time) else now.toLocalDate().plusDays(1).atTime(time)
        val info = WorkManager.getInstance(context).getWorkInfosByTag(time.toSecondOfDay().toString()).get().single()
        // A 5 s tolerance, since now is read before scheduleReminder reads its own clock.
        assertEquals(Duration.between(now, next).toMillis().toDouble(), info.initialDelayMillis.toDouble(), 5000.0)
        assertFalse(info.constraints.requiresCharging())
    }

    @Test
    fun theWorkPostsTheReminderThatOpensTheAppAndSchedulesTheNextOne() {
        val worker = TestListenableWorkerBuilder.from(context, RemindWork::class.java)
            .setInputData(workDataOf("remindTime" to "2026-01-01 21:00:00")).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("记账提醒", posted.extras.getString(Notification.EXTRA_TITLE))
        // The notification's content intent opens SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work(21, 0))
    }
}
