/*
 * Decides how the app leaves its launch screen. If the stored privacy flag is unset, it shows the
 * privacy dialog; otherwise it starts data setup directly. Setup starts the user-state collector
 * and the config request. It then either heads to MainActivity after a short delay or, one second
 * later, loads a full-screen splash ad guarded by a handler timeout. The ad callbacks, the timeout
 * message and the pause/resume hooks all compete to leave the screen, sharing the flags adClicked,
 * paused and finishRequested.
 */
package com.dorrovik.money.module.splash

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdSdkInitializer
import app.util.Logger
import app.util.ThreadUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivitySplashBinding
import com.dorrovik.money.dialog.PrivacyDialog
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.PreferencesHelper
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.service.QuickEntryNotificationService
import com.dorrovik.money.utils.screenHeightPixels
import com.dorrovik.money.utils.screenWidthPixels
import com.dorrovik.money.utils.statusBarPixels
import privacy.PrivacyPolicyManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * 启动页
 * */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    companion object
    private lateinit var viewBinding: ActivitySplashBinding
    private val splashViewModel by lazy { ViewModelProvider(this)[SplashViewModel::class.java] }
    private lateinit var splashHandler: SplashHandler
    private val classTag = SplashActivity::class.java.simpleName

    /**
     * Set when the ad is clicked. onResume reads it to leave once the user returns from the
     * click-through, then clears it.
     */
    private var adClicked = false
    /**
     * True between onPause and onResume. It lets the close callback hold off leaving while a
     * click-through page is in front.
     */
    private var paused = false
    /**
     * Makes finishSplashOnce act only on its first call.
     */
    private var finishRequested = false

    /**
     * Both choices dismiss the dialog and call initialCommonData(true), which skips the ad and
     * leaves after 500 ms. Only agreeing also initializes the ad SDK.
     */
    private val privacyDialog by lazy {
        PrivacyDialog().apply {
            setOnRefuse {
                // 用户不同意隐私政策
                dismissAllowingStateLoss()
                CommonHelper.revokePrivacyPolicy() // 更新隐私政策状态

                initialCommonData(true) // 发起数据请求
            }
            setOnAgree {
                // 用户同意隐私政策
                dismissAllowingStateLoss()

                CommonHelper.agreePrivacyPolicy() // 更新隐私政策状态

                // 初始化 SDK
                AdSdkInitializer.initTtSdk()

                initialCommonData(true) // 发起数据请求
            }
        }
    }

    /**
     * Receives each value of DatabaseFlow.initializedFlow. A false value is ignored, and a true
     * one only logs the current user.
     */
    class UserStateCollector(private val activity: SplashActivity) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            handleUserState(value)
        }

        private fun handleUserState(value: Boolean) {
            if (!value) return
            Logger.log(activity.classTag, "User: ${DatabaseFlow.currentUser}")
        }
    }

    /**
     * Runs on the main looper. Message 128 is the ad timeout and calls navigateToMain directly,
     * not through the finishRequested guard.
     */
    class SplashHandler(var activity: SplashActivity) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // 广告超时，直接进入主页
            if (msg.what == 128)
                activity.navigateToMain()
        }
    }

    private fun startAdTimeout() {
        loadSplashAd2()
        // If no ad callback removes this message within 12000 ms, the handler leaves the screen.
        // Separately, the SDK load itself is given 4000 ms.
        splashHandler.sendEmptyMessageDelayed(128, 12000L)
    }

    /**
     * Disables and then re-enables the quick entry service component, leaving it enabled.
     * DONT_KILL_APP keeps the running process alive through each change.
     */
    private fun disableQuickEntry() {
        packageManager.setComponentEnabledSetting(
            ComponentName(this, QuickEntryNotificationService::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(this, QuickEntryNotificationService::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    private fun loadSplashAd2() {
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(createAdSlot(), object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                Logger.log(classTag, "开屏广告请求成功")
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                Logger.log(classTag, "开屏广告请求失败: Code=${error?.code}, Message=${error?.msg ?: "Unknown"}")
                // Clears the pending timeout message before leaving after 200 ms.
                splashHandler.removeCallbacksAndMessages(null)
                finishSplash(200L)
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                Logger.log(classTag, "开屏广告渲染成功")
                splashHandler.removeCallbacksAndMessages(null)
                // Shows the ad only if the SDK supplied a view; otherwise it leaves as on a
                // failure.
                if (ad != null && ad.splashView != null) showSplashAd(ad) else finishSplash(200L)
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                Logger.log(classTag, "开屏广告渲染失败: Code=${error?.code}, Message=${error?.msg ?: "Unknown"}")
                splashHandler.removeCallbacksAndMessages(null)
                finishSplash(200L)
            }
        }, 4000)
    }

    fun showSplashAd(ad: CSJSplashAd) {
        // A render callback can arrive after the activity has begun finishing, and then no view is
        // attached.
        if (isFinishing) return

        ad.setSplashAdListener(AdEventListener(ad, this))
        viewBinding.splashMedia.apply {
            removeAllViews() // 移除所有旧视图
            ad.splashView?.let { splashView ->
                (splashView.parent as? ViewGroup)?.removeAllViews() // 移除父视图中的所有内容
                if (splashView.parent == null) addView(splashView) // 添加新视图
            }
        }
    }

    // 跳转到主页并关闭启动页
    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        splashHandler = SplashHandler(this)

        // This preference decides whether the privacy dialog is needed on this launch.
        val isAgreed = PreferencesHelper.getBoolean3("AgreePrivacyPolicy", false)
        if (!isAgreed) {
            // 显示隐私弹窗
            if (privacyDialog.isAdded) {
                // If the dialog fragment is already added, it is only flagged to show instead of
                // being shown a second time.
                privacyDialog.showsDialog = true
            } else {
                privacyDialog.show(supportFragmentManager, "PrivacyDialog")
            }
        } else {
            // 已经同意隐私政策，直接执行初始化数据的操作
            initialCommonData(false)
        }
    }

    /**
     * Holds the ad so onSplashAdShow can read its mediation eCPM, and holds the activity so the
     * callbacks can update its flags.
     */
    class AdEventListener(private val ad: CSJSplashAd, private val activity: SplashActivity) : CSJSplashAd.SplashAdListener {
        override fun onSplashAdClick(p0: CSJSplashAd?) {
            activity.adClicked = true
            Logger.log(activity.classTag, "开屏广告点击")
        }

        override fun onSplashAdClose(p0: CSJSplashAd?, type: Int) {
            Logger.log(activity.classTag, "开屏广告关闭: CloseType=$type")

            // Without a click, the close ends the splash at once. After a click it does so only
            // while in the foreground; otherwise onResume finishes when the user returns.
            if (!activity.adClicked) {
                activity.finishSplashOnce()
            } else {
                // 用户已经点击了广告：点击跳转后的关闭回调（前台）
                if (!activity.paused) activity.finishSplashOnce()
            }
        }

        override fun onSplashAdShow(p0: CSJSplashAd?) {
            // Falls back to an empty value when the mediation manager or eCPM data is absent.
            val ecpm = ad.mediationManager?.showEcpm?.ecpm ?: ""
            Logger.log(activity.classTag, "开屏广告展现: eCPM=$ecpm")
            runCatching { }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Returning from a click-through ad page ends the splash. The flag is then cleared so a
        // later resume does not repeat it.
        if (adClicked) finishSplashOnce()
        adClicked = false
    }

    //适配穿山甲
    class PangleRequestInfo : MediationSplashRequestInfo("pangle", "YOUR_PANGLE_SLOT_ID", "YOUR_PANGLE_APP_ID", "")

    private fun createAdSlot(): AdSlot {
        val screenW = screenWidthPixels.toInt()
        /**
         * The height adds the status bar so the requested size covers the whole display. For
         * example, 2340 + 80 gives a 1080 x 2420 request.
         */
        val screenH = (screenHeightPixels + statusBarPixels).toInt()

        return AdSlot.Builder()
            .setCodeId("YOUR_SPLASH_CODE_ID")
            .setImageAcceptedSize(screenW, screenH) // 传入屏幕尺寸
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMediationSplashRequestInfo(PangleRequestInfo()) // 传入穿山甲的开屏广告配置
                    .build()
            )
            .build()
    }

    fun finishSplashOnce() {
        // After a click, both the ad close callback and onResume can call this; only the first
        // call reaches finishSplash.
        if (!finishRequested) {
            finishRequested = true
            if (!isFinishing) finishSplash(0L)
        }
    }

    private fun finishSplash(delay: Long) {
        // Drops the pending timeout so the handler cannot also navigate. The delayed navigation
        // goes through ThreadUtil, not splashHandler, so later handler clears leave it queued.
        splashHandler.removeMessages(128)
        ThreadUtil.postToMainThreadDelayed(delay) { navigateToMain() }
    }

    private fun initialCommonData(isTimeOut: Boolean) {
        Logger.log(classTag, "InitialCommonData")

        // Collection starts once the activity reaches CREATED and is tied to its lifecycle scope.
        lifecycleScope.launchWhenCreated {
            DatabaseFlow.initializedFlow.collect(UserStateCollector(this@SplashActivity))
        }

        // 请求应用程序配置
        splashViewModel.requestAppConfig()

        // 是否显示广告
        if (isTimeOut || !PrivacyPolicyManager.isAgreed()) {
            // Dialog-driven calls pass true, so a user who has just answered the privacy dialog
            // never sees the ad on that launch.
            finishSplash(500L)
        } else {
            // Waits one second before loading the ad and arming the 12 s timeout.
            splashHandler.postDelayed({ startAdTimeout() }, 1000L)
        }

        // 先禁用再启用快速入口通知服务
        disableQuickEntry()
    }
}
