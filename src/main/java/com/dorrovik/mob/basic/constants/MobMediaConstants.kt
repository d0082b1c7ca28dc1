package com.dorrovik.mob.basic.constants

import android.app.Application
import com.dorrovik.mob.basic.IPlatform

/**
 * Process-wide SDK settings; every field is global mutable state shared by all callers.
 * application must be assigned before anything reads it, because reading an unset lateinit
 * property throws UninitializedPropertyAccessException. checkApplicationInitial reports whether
 * that assignment has happened, and the database helper opens its SQLite file from this
 * application on first use.
 */
object MobMediaConstants {

    /**
     * Value: Crazy-Mob聚合广告SDK所需Application
     */
    lateinit var application: Application

    /**
     * Value: 判断是否已经初始化Application
     */
    fun checkApplicationInitial() = ::application.isInitialized

    /**
     * Value: Crazy-Mob聚合广告SDK所需DeviceIMEI
     */
    var deviceImei: String? = null

    /**
     * Value: Crazy-Mob聚合广告SDK所需DeviceOAID
     */
    var deviceOaid: String? = null

    /**
     * Value: Crazy-Mob聚合广告SDK所需DeviceAndroidID
     */
    var deviceAndroidId: String? = null

    /**
     * Value: Crazy-Mob聚合广告SDK所需DeviceMac地址
     */
    var deviceMacAddress: String? = null

    /**
     * Value: Crazy-Mob聚合广告SDK所需App标识
     */
    var mediaAppId: String = "A100001"

    /**
     * Value: Crazy-Mob聚合广告SDK所需用户标识
     */
    var mediaUid: String = ""

    /**
     * Value: Crazy-Mob聚合广告SDK所需App微信标识
     */
    var partnerWeChartId: String? = null

    /**
     * Value: Crazy-Mob聚合广告SDK所需App渠道标识
     */
    var partnerChannel: String? = null

    /**
     * Value: Crazy-Mob聚合广告SDK所需App用户标识
     */
    var partnerUserId: String? = null

    /**
     * Value: Crazy-Mob聚合广告SDK所需App额外透传参数
     */
    var partnerExtraParams: String? = null

    /**
     * Value: Crazy-Mob聚合广告SDK所需第三方买量回传通道
     */
    var platforms: HashMap<String, IPlatform> = HashMap()

    /**
     * Value: Crazy-Mob聚合广告SDK日志打印模式
     */
    var debugMode: Boolean = false

    /**
     * Value: Crazy-Mob聚合广告SDK测试服务调用模式
     */
    var testMode: Boolean = false

    /**
     * Value: Crazy-Mob聚合广告SDK本地历史日志最大存储时间
     */
    var localTimeInterval: Long = 0L

    /**
     * Value: Crazy-Mob聚合广告SDK需要下载视频的网络类型
     */
    var autoDownloadNetworkType: IntArray = intArrayOf()

    /**
     * Value: Crazy-Mob聚合广告SDK需要额外用户标识的渠道
     */
    val supportedPlatformName = arrayListOf("BQT", "CSJ", "KS", "YLH")

    /**
     * Value: Crazy-Mob聚合广告SDK广告渠道是否开启个人隐私参数
     */
    var allowUseDevicePrivacyParams: Boolean = false

    /**
     * Value: Crazy-Mob聚合广告SDK广告渠道是否是冷启动
     */
    var partnerLaunchUser: Boolean = false

    /**
     * Value: Crazy-Mob聚合广告SDK广告渠道是否启用TextureView视频显示
     */
    var useTextureView: Boolean = true

}
