/*
 * Runs callbacks on a shared three-thread pool or on the main looper, either at once or after a
 * delay. Each callback is wrapped so any Throwable it throws is printed and swallowed instead of
 * escaping to the pool or the looper.
 */
package app.util

import android.os.Handler
import android.os.Looper

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtil {

    /**
     * When three tasks are already running, further tasks queue until a thread frees.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)

    fun executeInBackground(run: () -> Unit) {
        executor.submit { runGuarded(run) }
    }

    private fun runGuarded(run: () -> Unit) {
        try {
            run()
        } catch (t: Throwable) {
            //记录异常信息
            t.printStackTrace()
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun postToMainThread(run: () -> Unit) {
        mainHandler.post { runGuardedOnMain(run) }
    }

    private fun runGuardedOnMain(run: () -> Unit) {
        try {
            run()
        } catch (t: Throwable) {
            //记录异常信息
            t.printStackTrace()
        }
    }

    fun postToMainThreadDelayed(delay: Long, run: () -> Unit) {
        // delay is in milliseconds, counted from the time of posting.
        mainHandler.postDelayed({ runGuardedDelayed(run) }, delay)
    }

    private fun runGuardedDelayed(run: () -> Unit) {
        try {
            run()
        } catch (t: Throwable) {
            //记录异常信息
            t.printStackTrace()
        }
    }
}
