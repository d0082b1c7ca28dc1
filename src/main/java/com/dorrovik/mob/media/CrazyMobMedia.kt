/*
 * Acts as the SDK's single entry point. The host app passes its Application, device identifiers
 * and settings through the insert methods, and initialize starts one background run. That run
 * reads the stored config, starts each listed ad platform by reflection, then fetches the config
 * from the network, saves it and reschedules that fetch. The initialingMob and initialMobFailed
 * flags gate repeated initialize calls. When no local platform list exists,
 * waitRequestNetworkConfig makes the first good network response start the platforms instead.
 */
package com.dorrovik.mob.media

import android.app.Application
import androidx.annotation.Keep
import com.dorrovik.mob.basic.IPlatform
import com.dorrovik.mob.basic.bean.platform.MobPlatformConfig
import com.dorrovik.mob.basic.bean.platform.MobPlatformInitialInfo
import com.dorrovik.mob.basic.bean.platform.MobPlatformInitialParams
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.database.MobMediaDatabaseHelper
import com.dorrovik.mob.basic.dispatcher.helper.MobMediaThreadPoolHelper
import com.dorrovik.mob.basic.helper.toJson
import com.dorrovik.mob.basic.helper.runBackgroundThread
import com.dorrovik.mob.basic.helper.runBackgroundThreadDelay
import com.dorrovik.mob.basic.helper.common.MobMediaCommonHelper
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.manager.MobMediaNetworkManager
import com.dorrovik.mob.basic.manager.report.MobMediaReportHelper
import java.util.ArrayList
import java.util.concurrent.ExecutorService

@Keep
object CrazyMobMedia {

    private val classTarget = CrazyMobMedia::class.java.simpleName

    /**
     * Set while a background initialization is running; initialize returns early while it is true.
     */
    internal var initialingMob = false
    /**
     * Starts true so the first initialize call proceeds. It becomes false once a platform list is
     * handled, and true again only when a network fetch the init was waiting on fails, which lets
     * initialize retry.
     */
    internal var initialMobFailed = true
    // Set when no local platform config exists, so platforms are initialized from the network config
    private var waitRequestNetworkConfig = false

    /**
     * Held in milliseconds; the config supplies seconds, which are multiplied by 1000 (300 s gives
     * 300000 ms).
     */
    private var refreshConfigTimeInterval = 5*60*1000L

    /**
     * Schedules itself again before each request, so fetches repeat without end. Each delay uses
     * the interval current at scheduling time, so a new value from a response takes effect from
     * the following round.
     */
    private fun delayRefreshMobMediaConfig(platformInitialParams: MobPlatformInitialParams) {
        MobMediaLogger.i(classTarget, "延迟刷新聚合广告SDK平台配置: DelayTime="+refreshConfigTimeInterval)
        runBackgroundThreadDelay(refreshConfigTimeInterval) {
            delayRefreshMobMediaConfig(platformInitialParams)
            requestNetworkMobMediaConfig(platformInitialParams)
        }
    }

    @Synchronized
    fun initialize(mediaAppId: String, platformInitialParams: MobPlatformInitialParams) {
        // An empty id is ignored completely and is not stored.
        if (mediaAppId.isEmpty()) return
        MobMediaConstants.mediaAppId = mediaAppId
        // The id is stored even when initialization is running or already done; only the platform
        // startup is skipped.
        if (initialingMob || !initialMobFailed) return
        initialingMob = true
        runBackgroundThread {
            initialThirdPlatforms(platformInitialParams)
        }
    }

    fun reportMediaUsedScenarios(positionId: String?, formCached: Boolean) {
        if (positionId.isNullOrEmpty()) return
        MobMediaReportHelper.reportMediaUsedScenarios(positionId, formCached)
    }

    @Synchronized
    fun insertApplication(application: Application) {
        MobMediaLogger.e(classTarget, "聚合广告SDK插入宿主Application")
        MobMediaConstants.application = application
        MobMediaCommonHelper.initialCommonMethod(application)
    }

    fun insertUserId(userId: String?) {
        MobMediaConstants.partnerUserId = userId
    }

    fun insertLoggerSwitch(loggerSwitch: Boolean) {
        MobMediaConstants.debugMode = loggerSwitch
    }

    fun insertImei(imei: String?) {
        if (imei.isNullOrEmpty()) return
        MobMediaConstants.deviceImei = imei
    }

    fun insertOaid(oaid: String?) {
        if (oaid.isNullOrEmpty()) return
        MobMediaConstants.deviceOaid = oaid
    }

    fun insertAndroidId(androidId: String?) {
        if (androidId.isNullOrEmpty()) return
        MobMediaConstants.deviceAndroidId = androidId
    }

    fun insertMediaLoadExecutorService(executorService: ExecutorService) {
        MobMediaThreadPoolHelper.insertMobMediaLoadExecutorService(executorService)
    }

    private fun initialThirdPlatforms(platformInitialParams: MobPlatformInitialParams) {
        val mobMediaConfig = MobMediaDatabaseHelper.requestMobMediaConfig()
        // True when there is no stored config or its platform list is null or empty.
        waitRequestNetworkConfig = mobMediaConfig?.mobPlatformConfigList.isNullOrEmpty()
        // A missing config falls back to 300 seconds; a stored 600 gives 600000 ms.
        refreshConfigTimeInterval = (mobMediaConfig?.configRefreshInterval?:300)*1000
        MobMediaLogger.v(classTarget, "从本地获取到的聚合广告SDK平台配置为: MobMediaConfig="+mobMediaConfig?.toJson())
        MobMediaCommonHelper.handleMobMediaConfigData(mobMediaConfig)
        val mobPlatformConfigList = mobMediaConfig?.mobPlatformConfigList
        // With a stored list, platforms start right away and the flags mark success before any
        // network reply. A non-null empty list starts nothing but still marks success.
        if (mobPlatformConfigList != null) {
            handlePlatformConfigList(mobPlatformConfigList, platformInitialParams)
            initialingMob = false
            initialMobFailed = false
        }
        // Schedules the periodic refresh and also fetches once immediately, so the config is
        // always requested at startup.
        delayRefreshMobMediaConfig(platformInitialParams)
        requestNetworkMobMediaConfig(platformInitialParams)
    }

    private fun requestNetworkMobMediaConfig(platformInitialParams: MobPlatformInitialParams) {
        MobMediaNetworkManager.requestMobMediaConfig({
            MobMediaLogger.e(classTarget, "聚合广告SDK平台配置请求失败")
            handleMobMediaConfigRequestFailed()
        }) {
            // A null or invalid response is handled the same way as a request error.
            if (it == null || !it.checkParamsValidity()) {
                handleMobMediaConfigRequestFailed()
                return@requestMobMediaConfig
            }
            MobMediaLogger.v(classTarget, "聚合广告SDK平台配置解析成功: MobMediaConfig=$it")
            MobMediaCommonHelper.handleMobMediaConfigData(it)
            // Saves the config so the next launch can start platforms from the local copy.
            MobMediaDatabaseHelper.runDatabaseThread {
                MobMediaDatabaseHelper.insertMobMediaConfig(it)
            }
            refreshConfigTimeInterval = it.configRefreshInterval*1000
            // Only the first good response after an empty local config starts the platforms. Later
            // refreshes update the config data and the interval but do not start the platforms
            // again.
            if (waitRequestNetworkConfig) {
                waitRequestNetworkConfig = false
                val mobPlatformConfigList = it.mobPlatformConfigList
                if (mobPlatformConfigList != null) {
                    initialingMob = false
                    initialMobFailed = false
                    handlePlatformConfigList(mobPlatformConfigList, platformInitialParams)
                }
            }
        }
    }

    private fun handleMobMediaConfigRequestFailed() {
        // A failure changes state only while startup is waiting on the network; with a local list,
        // startup has already succeeded.
        if (!waitRequestNetworkConfig) return
        initialingMob = false
        initialMobFailed = true
        MobMediaLogger.e(classTarget, "聚合广告SDK初始化失败")
    }

    /**
     * Each entry is checked on its own. An invalid one is reported with code 10004 and skipped,
     * and the rest still start. The success log is written even if every entry failed.
     */
    private fun handlePlatformConfigList(mobPlatformConfigList: ArrayList<MobPlatformConfig>, platformInitialParams: MobPlatformInitialParams) {
        mobPlatformConfigList.forEach { itPlatformConfig ->
            if (itPlatformConfig.checkParamsValidity()) {
                handleThirdPlatformInitialize(itPlatformConfig, platformInitialParams)
            } else {
                MobMediaLogger.e(classTarget, "第三方广告平台配置异常，请检查广告平台配置: PlatformConfig=$itPlatformConfig")
                MobMediaReportHelper.reportMediaExceptionEvent(10004, "广告平台配置信息异常", "AppId="+itPlatformConfig.platformAppId + ", Platform="+itPlatformConfig.platformName)
            }
        }
        MobMediaLogger.v(classTarget, "聚合广告SDK初始化成功")
    }

    /**
     * Maps the short platform name to its implementation class. Unknown names are reported with
     * code 10006 and return null, which makes the caller skip that platform.
     */
    private fun loadThirdPlatformClassName(platformName: String): String?{
        return when (platformName) {
            "BQT" -> {
                "com.dorrovik.mob.baiQingTeng.BQTPlatform"
            }
            "KS" -> {
                "com.dorrovik.mob.kuaiShou.KSPlatform"
            }
            "CSJ" -> {
                "com.dorrovik.mob.chuanShanJia.CSJPlatform"
            }
            "YLH" -> {
                "com.dorrovik.mob.youLiangHui.YLHPlatform"
            }
            else -> {
                MobMediaLogger.e(classTarget, "聚合广告SDK不支持的广告平台: Platform=$platformName")
                MobMediaReportHelper.reportMediaExceptionEvent(10006, "聚合广告SDK不支持的广告平台", "Platform="+platformName)
                null
            }
        }
    }

    private fun handleThirdPlatformInitialize(mobPlatformConfig: MobPlatformConfig, platformInitialParams: MobPlatformInitialParams) {
        try {
            val platformClassName = loadThirdPlatformClassName(mobPlatformConfig.platformName)
            if (platformClassName.isNullOrEmpty()) return
            // Needs a no-argument constructor. If the platform module is absent, or the class is
            // not an IPlatform, the exception is caught below and reported with code 10005.
            val platformClass = Class.forName(platformClassName).newInstance()
            (platformClass as IPlatform).initial(MobPlatformInitialInfo(mobPlatformConfig.platformAppId), platformInitialParams)
        } catch (e: Exception) {
            e.printStackTrace()
            MobMediaLogger.e(classTarget, "第三方广告平台初始化异常，请检查是否接入该平台广告SDK: PlatformConfig=$mobPlatformConfig, Exception=$e")
            MobMediaReportHelper.reportMediaExceptionEvent(10005, "聚合广告SDK未检测到该广告平台的SDK", "Platform="+mobPlatformConfig.platformName)
        }
    }
}
