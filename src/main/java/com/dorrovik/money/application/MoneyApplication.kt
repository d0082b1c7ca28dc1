/*
 * Sets up the process at launch. It records stored privacy consent and initialises the ad SDK only
 * when consent is on record. It then runs database setup, a one-time category import and
 * periodic-record processing one after another on the IO dispatcher, with the main thread waiting
 * for each to finish. Between those steps it registers activity tracking. Afterwards it installs a
 * global uncaught-exception logger, starts the quick-entry notification service and sets the
 * shared Coil image loader.
 */
package com.dorrovik.money.application

import app.ads.AdSdkInitializer
import android.content.Intent
import coil.Coil
import coil.ImageLoader
import coil.memory.MemoryCache
import com.dorrovik.basic.BaseApplication
import com.dorrovik.mob.media.CrazyMobMedia
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.PreferencesHelper
import com.dorrovik.money.manager.ActivitiesManager
import com.dorrovik.money.manager.PeriodicCycleManager
import com.dorrovik.money.service.QuickEntryNotificationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.util.Logger
import privacy.PrivacyPolicyManager

class MoneyApplication : BaseApplication() {
    val simpleName: String = MoneyApplication::class.java.simpleName

    override fun onCreate() {
        super.onCreate()

        CrazyMobMedia.insertApplication(this)
        // Consent is loaded into PrivacyPolicyManager before the check below, so the ad SDK starts
        // only when the stored AgreePrivacyPolicy value is true.
        PrivacyPolicyManager.setAgreed(PreferencesHelper.getBoolean3("AgreePrivacyPolicy", false))
        if (PrivacyPolicyManager.isAgreed()) {
            AdSdkInitializer.initTtSdk()
        }

        // 初始化数据库
        runBlocking(Dispatchers.IO) { DatabaseFlow.initialize() }

        // This is registered in Application.onCreate, before any activity is created, so
        // ActivitiesManager gets callbacks for every activity in the process.
        registerActivityLifecycleCallbacks(ActivitiesManager)

        // 导入默认小项数据
        val initialDatabaseTables =
            PreferencesHelper.getBoolean3("InitialDatabaseTable")
        // The flag is set inside the same blocking block and only after loadAllCategories returns.
        // If the import throws, the flag stays false and the import runs again on the next launch.
        if (!initialDatabaseTables) {
            runBlocking(Dispatchers.IO) {
                CommonHelper.loadAllCategories()
                PreferencesHelper.setBoolean("InitialDatabaseTable", true)
            }
        }

        // 周期记录处理
        runBlocking(Dispatchers.IO) { PeriodicCycleManager.processAllPeriodics() }

        Logger.log(simpleName, "协程外部处理方法: " + Thread.currentThread().name)
        // Replaces the process-wide default handler, so an uncaught exception on any thread is
        // logged with that thread's name and its stack trace is printed.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            Logger.log(simpleName, "异常Thread: ${t.name} : $e")
            e.printStackTrace()
        }

        PreferencesHelper.clearAll()

        startQuickEntryService()
        initImageLoader()
    }

    /**
     * 启动快速记账通知监听服务。
     */
    private fun startQuickEntryService() {
        // A failure to start the service is caught and printed, so onCreate still goes on to set
        // up the image loader.
        try {
            startForegroundService(
                Intent(
                    this,
                    QuickEntryNotificationService::class.java
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化图片加载器。
     */
    private fun initImageLoader() {
        // The second crossfade call sets a 500 ms fade duration, and Coil then returns this loader
        // as the process-wide instance for image requests.
        Coil.setImageLoader(
            ImageLoader
                .Builder(getInstance())   // 这里使用Application上下文
                .crossfade(true)
                .crossfade(500)
                .memoryCache {
                    MemoryCache.Builder(this)
                        .maxSizePercent(0.2) // Set the percentage of application memory as the max size
                        .build()
                }
                .build()
        )
    }

}
