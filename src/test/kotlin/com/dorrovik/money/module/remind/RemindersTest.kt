package com.dorrovik.money.module.remind

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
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
import com.dorrovik.money.DataTestApp
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.io
import com.dorrovik.money.module.splash.SplashActivity
import com.dorrovik.money.receiver.CustomBootReceiver
import com.dorrovik.money.withFreshDatabase
import com.dorrovik.money.work.RemindWork
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class RemindersTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /** ReminderScheduler tags a reminder's work with its second of the day. */
    private fun work(time: LocalTime): List<WorkInfo> =
        WorkManager.getInstance(context).getWorkInfosByTag(time.toSecondOfDay().toString()).get()

    private fun <T> awaitMain(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aTimeIsAddedOnceAndASecondSameTimeIsRefused() = withFreshDatabase {
        val viewModel = RemindViewModel()
        fun add(time: LocalTime): Boolean {
            var result: Boolean? = null
            viewModel.insertRemind(time) { result = it }
            return awaitMain { result }
        }
        assertTrue(add(LocalTime.of(8, 30)))
        assertTrue(add(LocalTime.of(21, 0)))
        assertFalse(add(LocalTime.of(8, 30)))
        assertEquals(listOf(LocalTime.of(8, 30), LocalTime.of(21, 0)), io { MoneyDatabase.getInstance().remindDao.getAll() }.map { it.createTime })
    }

    @Test
    fun workIsEnqueuedForTheNextOccurrenceWithoutChargingAndCancelledOnDelete() {
        val time = LocalTime.of(8, 30)
        val now = LocalDateTime.now()
        ReminderScheduler.scheduleReminder(context, time)
        val next = if (time.isAfter(now.toLocalTime())) now.toLocalDate().atTime(time) else now.toLocalDate().plusDays(1).atTime(time)
        val info = work(time).single()
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
        assertEquals(Duration.between(now, next).toMillis().toDouble(), info.initialDelayMillis.toDouble(), 5000.0)
        assertFalse(info.constraints.requiresCharging())

        ReminderScheduler.cancelReminder(context, time)
        assertEquals(WorkInfo.State.CANCELLED, work(time).single().state)
        ReminderScheduler.scheduleReminder(context, time)
        assertEquals(1, work(time).count { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun theWorkPostsTheReminderThatOpensTheAppAndSchedulesTheNextOne() {
        val worker = TestListenableWorkerBuilder.from(context, RemindWork::class.java)
            .setInputData(workDataOf("remindTime" to "2026-01-01 21:00:00")).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("记账提醒", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(SplashActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        assertEquals(WorkInfo.State.ENQUEUED, work(LocalTime.of(21, 0)).single().state)
    }

    @Test
    fun afterBootEverySavedReminderIsScheduledAgain() = withFreshDatabase {
        val times = listOf(LocalTime.of(8, 30), LocalTime.of(21, 0))
        io { times.forEach { time -> MoneyDatabase.getInstance().remindDao.insert(Remind().apply { id = "$time"; createTime = time }) } }
        CustomBootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        awaitMain { times.all { work(it).isNotEmpty() }.takeIf { it } }
        times.forEach { assertEquals(WorkInfo.State.ENQUEUED, work(it).single().state) }
    }
}
