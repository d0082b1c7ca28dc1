package com.dorrovik.mob.basic.handler

import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.database.MobMediaDatabaseHelper
import com.dorrovik.mob.basic.helper.toJson
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 捕获引擎内部，因为异常 App 发生崩溃的情况。<p/>
 * 注意，这里捕获到 SDK 内部的异常之后，通过{@link Thread.UncaughtExceptionHandler}，防止影响 CP 的其他内容。
 */
internal class MobMediaExceptionHandler(
    /**
     * 另一个异常监听接口。
     */
    var otherExceptionHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    companion object {
        /**
         * App 是否正在发生 crash
         */
        var crashState = false
    }

    /**
     * 解析 Crash 日志，仅记录 SDK 引起的 crash。
     *
     * 1.目前通过判断 Crash 日志是否含有「com.dorrovik.mob」字段，来限制仅捕获「混剪」SDK引起的 crash。<p/>
     * 2.不影响正常的其他业务逻辑。<p/>
     */
    private fun checkHandleException(thread: Thread, throwable: Throwable) {
        val stringWriter = StringWriter()
        throwable.printStackTrace(PrintWriter(stringWriter))
        // printStackTrace also prints causes and suppressed exceptions. A crash is therefore
        // recorded when "com.dorrovik.mob" appears anywhere in that chain, not only in the top frame.
        if (stringWriter.toString().contains("com.dorrovik.mob")) {
            collectExceptionInfo(thread, throwable, stringWriter)
        }
    }

    /**
     * 收集并保存引擎内部发生的异常信息。
     *
     * @param stringWriter 异常信息
     */
    private fun collectExceptionInfo(thread: Thread, throwable: Throwable, stringWriter: StringWriter) {
        hashMapOf<String, Any>(
            "event_name" to "SDKCrashReport",
            "crash_time" to System.currentTimeMillis() + MobMediaConstants.localTimeInterval * 1000,
            "crash_type" to throwable::class.java.name,
            "crash_cause" to throwable.cause.toString(),
            "crash_stack" to stringWriter.toString(),
            "crash_thread" to "${thread.id}:${thread.name}",
        ).toJson().run {
            MobMediaDatabaseHelper.runDatabaseThread {
                // The key is the hash of the JSON text, so identical reports share the same key.
                MobMediaDatabaseHelper.insertMobMediaLogger(hashCode().toString(), this)
            }
        }
    }

    /**
     * @param thread 发生崩溃的线程
     * @param throwable crash信息
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        crashState = true
        // 解析崩溃日志，仅仅记录 SDK 引起的崩溃信息
        checkHandleException(thread, throwable)
        // 同时执行其他的应用中的异常处理，如果不为空则处理
        if (otherExceptionHandler == null)
            // This fallback runs only when no delegate was supplied. The handler found here is
            // stored and reused for later crashes.
            otherExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()?.takeIf { it !== this }
        otherExceptionHandler?.uncaughtException(thread, throwable)
    }
}
