/*
 * Handles the SDK's shared setup. initialCommonMethod registers activity lifecycle tracking,
 * chains an uncaught-exception handler, starts the flow, network and report helpers, and defers
 * full report initialization. handleMobMediaConfigData copies config values into MobMediaConstants
 * and sends the start log once a media uid is known. Two flags keep setup and the start log from
 * running twice.
 */
package com.dorrovik.mob.basic.helper.common

import android.app.Application
import android.widget.Toast
import com.dorrovik.mob.basic.bean.global.MobMediaConfig
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.dispatcher.helper.MobMediaFlowGroupHelper
import com.dorrovik.mob.basic.handler.MobMediaExceptionHandler
import com.dorrovik.mob.basic.helper.runMainThread
import com.dorrovik.mob.basic.helper.runMainThreadDelay
import com.dorrovik.mob.basic.helper.lifecycle.MobMediaLifecycleCallbacks
import com.dorrovik.mob.basic.helper.network.MobMediaNetworkConnectionHelper
import com.dorrovik.mob.basic.manager.report.MobMediaReportHelper
import com.dorrovik.mob.basic.manager.report.MobMediaReportManager

/**
 * Media T3-SDK 常用操作工具
 */
object MobMediaCommonHelper {

    private var initialized: Boolean = false
    /**
     * Once true, later calls to reportMobMediaStart return without sending the start log again.
     */
    private var reportStart: Boolean = false


    private fun reportMobMediaStart() {
        if (reportStart) {
            return
        }
        reportStart = true
        MobMediaReportHelper.reportMobStartLog()
    }

    /**
     * 处理 MobMediaConfig 数据
     *
     * @param mobMediaConfig [MobMediaConfig]
     */
    fun handleMobMediaConfigData(mobMediaConfig: MobMediaConfig?) {
        val constants = MobMediaConstants
        // A null config sets the uid to an empty string and the interval to 0L, and in that case
        // no start log is sent.
        constants.mediaUid = mobMediaConfig?.mediaUid ?: ""
        constants.localTimeInterval = mobMediaConfig?.localTimeInterval ?: 0L
        if (!mobMediaConfig?.mediaUid.isNullOrEmpty()) {
            reportMobMediaStart()
        }
    }

    /**
     * 初始化 Media T3-SDK 公共的方法
     *
     * @param application [Application]
     */
    fun initialCommonMethod(application: Application) {
        if (initialized) {
            return
        }
        initialized = true
        application.registerActivityLifecycleCallbacks(MobMediaLifecycleCallbacks)
        // The handler that was the default before this call is passed into
        // MobMediaExceptionHandler, so the new handler still holds it.
        Thread.setDefaultUncaughtExceptionHandler(
            MobMediaExceptionHandler(
                Thread.getDefaultUncaughtExceptionHandler()
            )
        )
        MobMediaFlowGroupHelper.initialize()
        MobMediaNetworkConnectionHelper.initialize()
        // preInitialize runs right away, while initialize is deferred through runMainThreadDelay
        // with 5000L.
        MobMediaReportManager.preInitialize()
        runMainThreadDelay(5000L) {
            MobMediaReportManager.initialize()
        }
    }

    /**
     * 提示吐丝
     *
     * @param message [String]
     */
    fun showPromptToast(message: String) {
        runMainThread {
            // MobMediaConstants.application must already be set when this runs.
            Toast.makeText(MobMediaConstants.application, message, Toast.LENGTH_SHORT).show()
        }
    }

}
