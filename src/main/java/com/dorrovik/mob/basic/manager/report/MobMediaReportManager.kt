/*
 * Queues log JSON strings and sends them in batches of up to 20 from one background thread.
 * `initialize` reloads stored logs into the in-memory queue on the database thread, then starts
 * that thread. `insertMobMediaWaitQueue` appends to the queue and records the insert time. The
 * thread sends when 20 logs are waiting, or when a minute has passed since the last insert. A
 * two-permit semaphore limits how many requests are in flight. Successful batches delete their
 * stored rows by each log's hashCode key, and failed batches go back into the queue.
 */
package com.dorrovik.mob.basic.manager.report

import android.os.SystemClock
import com.dorrovik.mob.basic.database.MobMediaDatabaseHelper
import com.dorrovik.mob.basic.handler.MobMediaExceptionHandler
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.helper.network.MobMediaNetworkConnectionHelper
import com.dorrovik.mob.basic.helper.toJson
import com.dorrovik.mob.basic.manager.report.bean.MobMediaReport
import com.dorrovik.mob.basic.network.MobMediaApiService
import kotlin.math.min
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Semaphore
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

object MobMediaReportManager {

    internal val classTarget: String = MobMediaReportManager::class.java.simpleName

    /**
     * Elapsed-realtime stamp of the latest enqueue. It starts at 0, so the first insert sees a
     * huge gap and tries to wake the thread.
     */
    private var mediaLoggerLastInsertTime: Long = 0

    /**
     * Recomputed on every loop pass from the idle time since the last insert.
     */
    private var mediaLoggerThreadSleepTime: Long = 1000
    /**
     * Permits are taken only in `run` via `tryAcquire`. The HTTP callbacks or the exception path
     * give them back, so at most two batches are outstanding.
     */
    private val mediaLoggerReportSemaphore: Semaphore = Semaphore(2)

    /**
     * When false, `initialize` and `insertMobMediaWaitQueue` return at once.
     */
    private var reportSwitch: Boolean = true

    private var initialized: Boolean = false

    private val mediaLoggerReportQueue: ConcurrentLinkedQueue<String> by lazy { ConcurrentLinkedQueue() }

    private val mediaLoggerReportThread: MobMediaLoggerReportThread by lazy {
        MobMediaLoggerReportThread()
    }

    /**
     * Only a thread in TIMED_WAITING is inside `sleep`. Interrupting it makes `sleep` throw, which
     * `run` catches, so the loop re-checks the queue immediately.
     */
    private fun checkReportThreadNotify() {
        try {
            if (mediaLoggerReportThread.state == Thread.State.TIMED_WAITING) {
                mediaLoggerReportThread.interrupt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keys are the `hashCode` strings built when the batch was assembled, which match the key used
     * on insert. Identical logs therefore share one key and one row.
     */
    internal fun handleMobMediaReportSuccess(mobMediaReport: MobMediaReport) {
        for (mobMediaKey in mobMediaReport.mobMediaKeys) {
            MobMediaDatabaseHelper.runDatabaseThread { MobMediaDatabaseHelper.deleteMobMediaLogger(mobMediaKey) }
        }
    }

    internal fun releaseMobMediaReportSemaphore() {
        mediaLoggerReportSemaphore.release()
    }

    private fun reportMobMediaLogger(mobMediaReport: MobMediaReport) {
        if (!mediaLoggerReportThread.isAlive) return
        MobMediaLogger.e(classTarget, "批量上报日志数量: ReportSize=${mobMediaReport.mobMediaLogs.size}, HashCode=${mobMediaReport.hashCode()}")
        try {
            val builder = FormBody.Builder()
            // The whole batch travels as a single JSON form field.
            builder.add("media_event_list", mobMediaReport.mobMediaLogs.toJson())

            MobMediaApiService.mediaHttpClient.newCall(
                Request.Builder().url(MobMediaApiService.URL_MOB_MEDIA_REPORT).post(builder.build()).build()
            ).enqueue(object : Callback {
                override fun onFailure(call: Call, exception: IOException) {
                    for (log in mobMediaReport.mobMediaLogs) {
                        // Passing false re-queues without writing a new database row. Any row
                        // stored earlier stays until a later successful send deletes it.
                        insertMobMediaWaitQueue(log, false)
                    }
                    MobMediaLogger.e(classTarget, "上报日志失败: Error=${exception.message}, WaitCount=${mediaLoggerReportQueue.size}")
                    releaseMobMediaReportSemaphore()
                }

                override fun onResponse(call: Call, response: Response) {
                    // Only status 200 counts as delivered. Any other code re-queues the batch.
                    if (response.code == 200) {
                        handleMobMediaReportSuccess(mobMediaReport)
                        MobMediaLogger.e(classTarget, "上报日志成功: ReportSize=${mobMediaReport.mobMediaLogs.size}, WaitCount=${mediaLoggerReportQueue.size}")
                    } else {
                        for (log in mobMediaReport.mobMediaLogs) {
                            insertMobMediaWaitQueue(log, false)
                        }
                        MobMediaLogger.e(classTarget, "上报日志失败: ResponseCode=${response.code}, WaitCount=${mediaLoggerReportQueue.size}")
                    }
                    // Closing the response releases its connection before the permit is returned.
                    response.close()
                    releaseMobMediaReportSemaphore()
                }
            }
            )
        } catch (e: Exception) {
            e.printStackTrace()
            MobMediaLogger.e(classTarget, "上报日志异常: Error=${e.message}, WaitCount=${mediaLoggerReportQueue.size}")
            // Reached if building or enqueuing the request throws, so the batch is re-queued and
            // the permit freed here instead of in a callback.
            for (log in mobMediaReport.mobMediaLogs) {
                insertMobMediaWaitQueue(log, false)
            }
            releaseMobMediaReportSemaphore()
        }
    }

    fun initialize() {
        // Runs once, since the flag is set before the asynchronous reload.
        if (!reportSwitch || initialized) return
        initialized = true
        MobMediaDatabaseHelper.runDatabaseThread {
            val logs = MobMediaDatabaseHelper.requestMobMediaLoggers()
            if (!logs.isNullOrEmpty()) {
                for (log in logs) {
                    if (log.isNotEmpty()) insertMobMediaWaitQueue(log)
                }
            }
            // Started after the reload, so the thread's first pass already sees the stored logs.
            mediaLoggerReportThread.start()
        }
    }

    /**
     * Synchronized so concurrent callers read and update the last-insert time in order.
     */
    @Synchronized
    fun insertMobMediaWaitQueue(params: String, insertDatabase: Boolean = false) {
        if (!reportSwitch) return
        if (params.isEmpty()) return
        if (insertDatabase) MobMediaDatabaseHelper.runDatabaseThread {
            MobMediaDatabaseHelper.insertMobMediaLogger(params.hashCode().toString(), params)
        }
        // Example: last insert 90000 ms ago gives 90000 > 60000, so the sleeping thread is woken.
        // A gap of 30000 ms leaves it sleeping.
        val timeDifference = SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime
        mediaLoggerLastInsertTime = SystemClock.elapsedRealtime()
        mediaLoggerReportQueue.offer(params)
        // Wake the report thread if it has been idle for more than a minute
        if (timeDifference > 10000 * 6) checkReportThreadNotify()
    }

    fun preInitialize() {
        MobMediaLogger.i(classTarget, "DefaultHttpClient Follow Redirects ${MobMediaApiService.mediaHttpClient.followRedirects}")
    }

    class MobMediaLoggerReportThread : Thread("CrazyMob-ReportThread") {

        fun handleMobMediaLoggerReport() {
            val mobMediaReport = MobMediaReport()
            // Example: with 35 queued, 20 are polled and 15 wait for a later pass.
            val reportCount = min(20, mediaLoggerReportQueue.size)
            for (i in 0 until reportCount) {
                val logJson = mediaLoggerReportQueue.poll()
                // Skips null or empty polls, so a batch can hold fewer than `reportCount` logs.
                if (logJson.isNullOrEmpty()) continue
                mobMediaReport.mobMediaLogs.add(logJson)
                mobMediaReport.mobMediaKeys.add(logJson.hashCode().toString())
            }
            reportMobMediaLogger(mobMediaReport)
        }

        override fun run() {
            while (true) {
                // Requires queued logs, a free permit, network availability and no recorded crash
                // state before attempting a send.
                if (mediaLoggerReportQueue.isNotEmpty() && mediaLoggerReportSemaphore.availablePermits() > 0 && MobMediaNetworkConnectionHelper.networkAvailable && !MobMediaExceptionHandler.crashState) {
                    if (mediaLoggerReportQueue.size >= 20) {
                        val result = mediaLoggerReportSemaphore.tryAcquire()
                        if (result) handleMobMediaLoggerReport()
                    } else if (SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime >= 1000 * 60) {
                        val result = mediaLoggerReportSemaphore.tryAcquire()
                        if (result) handleMobMediaLoggerReport()
                    }
                }
                // Sleep longer the longer no new log has been queued
                mediaLoggerThreadSleepTime = when {
                    // Example: idle 4 minutes gives a 3-minute sleep. Idle 30 s gives 5 s. Idle
                    // between 1 and 3 minutes gives 1 minute.
                    SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime > 1000 * 60 * 5 -> 1000L * 60 * 5
                    SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime > 1000 * 60 * 3 -> 1000L * 60 * 3
                    SystemClock.elapsedRealtime() - mediaLoggerLastInsertTime <= 1000 * 60 -> 1000L * 5
                    else -> 1000L * 60
                }
                try {
                    // An interrupt from `checkReportThreadNotify` lands here and is swallowed, so
                    // the loop continues.
                    sleep(mediaLoggerThreadSleepTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
