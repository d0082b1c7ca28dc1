/*
 * Sets up the ad SDK and then the short-drama SDK, in that order. initTtSdk builds the ad config
 * and initializes and starts the ad SDK, with createCustomController deciding which device data
 * that SDK may read. Only the start success callback runs initDjxSdk, which initializes the
 * short-drama SDK with its own deny-all privacy controller and then calls startDjx. Two
 * object-level flags hold the state: ttInitialized guards against repeat ad setup, and djxStarted
 * holds the latest short-drama start result.
 */
package app.ads

import android.app.Application
import android.provider.Settings
import app.util.Logger
import app.util.ThreadUtil
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTLocation
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.dorrovik.basic.BaseApplication
import com.dorrovik.money.helper.CommonHelper

object AdSdkInitializer {

    private val tag = AdSdkInitializer::class.java.simpleName
    /**
     * Set to true before the SDK calls run, so it marks an attempt rather than a success. A failed
     * start leaves it true, and later initTtSdk calls still return early.
     */
    private var ttInitialized = false
    private var djxStarted = false

    /**
     * Builds a new config on each call, with mediation on and multi-process support off.
     */
    fun buildTtConfig(): TTAdConfig {
        return TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("疯狂账单")
                .debug(true)
                .themeStatus(0)
                .useMediation(true)
                .supportMultiProcess(false)
        .customController(createCustomController())
                .build()
    }

    /**
     * Synchronized on the object so two threads cannot both pass the flag check and initialize
     * twice.
     */
    @Synchronized
    fun initTtSdk() {
        if (ttInitialized) return
        ttInitialized = true
        TTAdSdk.init(BaseApplication.getInstance(), buildTtConfig())
        // The short-drama setup waits for this callback, so it never runs when the ad SDK fails to
        // start.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                // 广告SDK启动成功后，初始化短剧SDK
                initDjxSdk(BaseApplication.getInstance())
            }

            // Failure is only logged; nothing here retries the ad SDK start.
            override fun fail(code: Int, msg: String?) {
                Logger.e(tag, "穿山甲广告SDK初始化失败: Code=${code}, Message=${msg}")
            }
        })
    }

    fun startDjx() {
        // Returns once the SDK reports a successful start, which also ends any retry chain below.
        if (DJXSdk.isStartSuccess()) return
        // A failed start calls startDjx again a second later, until one succeeds. djxStarted holds
        // the latest result.
        DJXSdk.start { result, message, error ->
            Logger.i(tag, "穿山甲短剧SDK初始化结果: Result=$result, Message=$message, Error=$error")
            djxStarted = result
            if (!djxStarted) {
                ThreadUtil.postToMainThreadDelayed(1000) { startDjx() }
            }
        }
    }

    fun isTtInitialized(): Boolean = ttInitialized

    /**
     * Returns a new controller on each call. It denies Wi-Fi state, external writes, location,
     * phone state and alist, but allows the Android ID, which getAndroidId reads from secure
     * settings.
     */
    fun createCustomController(): TTCustomController = object : TTCustomController() {

        override fun isCanUseWifiState(): Boolean = false
        override fun isCanUseWriteExternal(): Boolean = false
        override fun isCanUseLocation(): Boolean = false
        override fun isCanUsePhoneState(): Boolean = false
        override fun isCanUseAndroidId(): Boolean = true
        override fun alist(): Boolean = false
        // Allows programmatic recommendation and leaves personalized ads unlimited.
        override fun getMediationPrivacyConfig(): MediationPrivacyConfig? {
            return object : MediationPrivacyConfig() {
                override fun isProgrammaticRecommend(): Boolean = true
                override fun isLimitPersonalAds(): Boolean {
                    return false
                }
            }
        }

        override fun getTTLocation(): TTLocation? = null

        override fun getDevOaid(): String? = CommonHelper.getOaid()

        // IMEI and MAC are handed back as empty strings, while the location above is null.
        override fun getDevImei(): String? = ""
        override fun getMacAddress(): String? = ""

        override fun getAndroidId(): String? =
            Settings.Secure.getString(BaseApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID)

    }

    /**
     * Runs only from the ad SDK success callback. Its privacy controller answers false to every
     * permission check it overrides and returns empty or null identifiers, unlike the ad
     * controller, which allows the Android ID.
     */
    private fun initDjxSdk(application: Application) {
        // 初始化
        DJXSdk.init(
                application,
                "SDK_Setting_5152507.json",
                DJXSdkConfig.Builder()
                        .debug(true)
                        .disableABTest(false)
                        .privacyController(object : IDJXPrivacyController() {
                            override fun isCanUseAndroidId(): Boolean {
                                return false
                            }

                            override fun getAndroidId(): String {
                                return ""
                            }

                            override fun isCanUsePhoneState(): Boolean {
                                return false
                            }

                            override fun getImei(): String? {
                                return null
                            }

                            override fun isCanUseOAID(): Boolean {
                                return false
                            }


                            override fun isCanUseMac(): Boolean {
                                return false
                            }

                            override fun isCanUseICCID(): Boolean {
                                return false
                            }


                            override fun isCanUseSerialNumber(): Boolean {
                                return false
                            }

                            override fun isTeenagerMode(): Boolean {
                                return false
                            }

                            override fun isCanUseGAID(): Boolean {
                                return false
                            }


                            override fun isCanUseOperatorInfo(): Boolean {
                                return false
                            }

                            override fun getImsi(): String? {
                                return null
                            }

                        })
                        .build()
        )
        // Start is issued right after init, on the same thread that ran the success callback.
        startDjx()
    }
}
