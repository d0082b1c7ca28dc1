/*
 * Forwards each call to android.util.Log with the given tag and message. instance returns the
 * object itself, so Logger.instance.d and Logger.d make the same call.
 */
package app.util

import android.util.Log

/**
 * 日志工具：log、debug、d 写调试级别，info、i 写信息级别，warn、w 写警告级别，e 写错误级别。
 */
object Logger {

    val instance: Logger
        get() = this

    fun log(tag: String, message: String) { Log.d(tag, message) }
    fun debug(tag: String, message: String) { Log.d(tag, message) }
    fun d(tag: String, message: String) { Log.d(tag, message) }
    fun info(tag: String, message: String) { Log.i(tag, message) }
    fun i(tag: String, message: String) { Log.i(tag, message) }
    fun warn(tag: String, message: String) { Log.w(tag, message) }
    fun w(tag: String, message: String) { Log.w(tag, message) }
    fun e(tag: String, message: String) { Log.e(tag, message) }
}
