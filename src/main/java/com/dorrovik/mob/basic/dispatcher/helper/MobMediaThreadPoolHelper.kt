/*
 * Runs media load work on a shared executor. By default this is a fixed pool of eight threads,
 * which an injected executor can replace. Both run methods catch and print every Throwable from
 * the task, so failures never reach the caller. The timed variant also blocks the calling thread
 * until the task ends or the timeout passes.
 */
package com.dorrovik.mob.basic.dispatcher.helper

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Media加载辅助类
 */
internal object MobMediaThreadPoolHelper {

    /**
     * ExecutorService 线程池
     */
    private var mobMediaLoadExecutorService: ExecutorService =
        Executors.newFixedThreadPool(8) {
            val thread = Thread(it, "CrazyMob-MedialLoaderThread")
            thread
        }

    /**
     * 注入默认的线程池
     * @param executorService [ExecutorService]
     */
    fun insertMobMediaLoadExecutorService(executorService: ExecutorService?) {
        if (executorService != null) {
            // A null argument keeps the current executor, and tasks submitted earlier stay on the
            // old one.
            mobMediaLoadExecutorService = executorService
        }
    }

    /**
     * 进行对应的处理
     * @param run () -> Unit 执行业务
     */
    fun runMediaLoaderThread(run: () -> Unit) {
        mobMediaLoadExecutorService.submit {
            try {
                run()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * 启动广告Media打底时的延时线程
     * @param timeout Long 超时时间
     * @param timeoutCallback Function0<Unit> 超时之后的处理
     * @param method Function0<Unit> 具体的请求方式
     */
    fun runMediaLoaderThread(method: () -> Unit, timeout: Long, timeoutCallback: () -> Unit) {
        val future = mobMediaLoadExecutorService.submit {
            try {
                method()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        if (timeout > 0L) {
            try {
                // Blocks the caller for up to timeout seconds. The task is not cancelled on
                // timeout and keeps running.
                future.get(timeout, TimeUnit.SECONDS)
            }catch (e:Exception){
                e.printStackTrace()
                // timeoutCallback runs on the calling thread and only on a timeout. Other
                // exceptions, such as an interrupt, are only printed.
                if (e is TimeoutException) {
                    timeoutCallback()
                }
            }
        }
    }
}
