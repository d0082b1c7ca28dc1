package com.dorrovik.mob.basic.helper

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 主线程 [Handler] 对象。
 * 用于进行主线程的切换.
 * 一般用在改变UI的操作，或者不耗时的操作等.
 */
internal val mainHandle = Handler(Looper.getMainLooper())

/**
 * 创建[ExecutorService]
 * 用于执行后台业务逻辑的线程池.
 */
internal val handleExecutorService: ExecutorService = Executors.newFixedThreadPool(2) { r -> Thread(r, "CrazyMob-UtilThread") }

/**
 * 移除回调。
 *
 * @param runnable 逻辑任务
 */
internal fun removeHandleCallback(runnable: Runnable) = mainHandle.removeCallbacks(runnable)

/**
 * 切换后台线程进行业务逻辑处理(无延时)
 *
 * @param run 业务逻辑
 */
internal inline fun runBackgroundThread(crossinline run: () -> Unit) {
    // Failures are printed here because submit would otherwise keep them inside the returned
    // Future, which is never read.
    handleExecutorService.submit {
        runCatching(run).onFailure { it.printStackTrace() }
    }
}

/**
 * 切换后台线程进行业务逻辑处理(有延时)
 *
 * @param run 业务逻辑
 */
internal fun runBackgroundThreadDelay(delay: Long, run: () -> Unit) {
    // The delay is waited on the main looper without blocking it. Only then is the work handed to
    // the two-thread pool.
    mainHandle.postDelayed({
        handleExecutorService.submit {
            runCatching(run).onFailure { it.printStackTrace() }
        }
    }, delay)
}

/**
 * 切换回主线程，进行UI等业务的处理。(无延时)<p/>
 *
 * @param run 业务逻辑。
 */
internal inline fun runMainThread(crossinline run: () -> Unit) {
    // Exceptions are caught so that a failing task cannot crash the main thread.
    mainHandle.post {
        runCatching { run() }.onFailure { it.printStackTrace() }
    }
}

/**
 * 切换回主线程，进行UI等业务的处理。(有延时)<p/>
 *
 * @param delay 延时时间。
 * @param run 业务逻辑。
 */
internal inline fun runMainThreadDelay(delay: Long, crossinline run: () -> Unit) {
    mainHandle.postDelayed({
        runCatching { run() }.onFailure { it.printStackTrace() }
    }, delay)
}

/**
 * 切换回主线程，进行UI等业务的处理。(有延时，复杂任务)<p/>
 *
 * @param delay 延时时间。
 * @param runnable 业务逻辑。
 */
internal inline fun runMainThreadDelay(delay: Long, runnable: Runnable) {
    // The runnable is posted unwrapped, so exceptions are not caught, and removeHandleCallback can
    // cancel it using the same instance.
    mainHandle.postDelayed(runnable, delay)
}
