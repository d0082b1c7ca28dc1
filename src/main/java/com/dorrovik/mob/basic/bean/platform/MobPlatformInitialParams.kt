/*
 * Collects SDK initialization options that callers assign after construction, since the class has
 * no constructor parameters. Every property with a custom setter stores the value locally and also
 * pushes it into the shared MobMediaConstants object, so an assignment here changes global state.
 * The other properties (notification, user characteristic, multi-process, personalization limits,
 * callback) stay local to this instance. Property initializers bypass the setters, so defaults are
 * never forwarded until a value is explicitly assigned.
 */
package com.dorrovik.mob.basic.bean.platform

import com.dorrovik.mob.basic.constants.MobMediaConstants

class MobPlatformInitialParams {
    /**
     * Codes for autoDownloadNetworkType entries: 1 to 4 for 2G, 3G, 4G and WIFI, with 5 for a
     * generic carrier signal.
     */
    companion object {
        /**
         * 网络状态：2G
         */
        const val NETWORK_STATE_2G = 1

        /**
         * 网络状态：3G
         */
        const val NETWORK_STATE_3G = 2

        /**
         * 网络状态：4G
         */
        const val NETWORK_STATE_4G = 3

        /**
         * 网络状态：WIFI
         */
        const val NETWORK_STATE_WIFI = 4

        /**
         * 网络状态：运营商信号
         */
        const val NETWORK_STATE_MOBILE = 5
    }

    //是否展示通知栏
    var allowShowNotify: Boolean = true

    //用户特征
    var userCharacteristicValue: String = ""

    //是否支持多进程
    var supportMultiProcess: Boolean = false

    //是否限制个性化推荐
    var limitPersonalizedRecommendation: Boolean = false

    //是否限制编程化推荐
    var limitProgrammaticRecommendation: Boolean = false

    //是否使用设备隐私参数
    var allowUseDevicePrivacyParams = false
        set(value) {
            // Local field is written before the global copy, so both agree after any assignment;
            // the false default reaches MobMediaConstants only when assigned explicitly.
            field = value
            MobMediaConstants.allowUseDevicePrivacyParams = value
        }

    //调试模式
    var debugMode: Boolean = false
        set(value) {
            field = value
            MobMediaConstants.debugMode = value
        }

    //测试模式
    var testMode: Boolean = false
        set(value) {
            field = value
            MobMediaConstants.testMode = value
        }

    //允许自动下载的网络类型（通过声明常量值赋值）
    var autoDownloadNetworkType: IntArray = intArrayOf()
        set(value) {
            // Entries are expected to be the NETWORK_STATE_* codes above, e.g.
            // intArrayOf(NETWORK_STATE_WIFI) to allow auto-download on WIFI only.
            field = value
            MobMediaConstants.autoDownloadNetworkType = value
        }

    //自定义渠道号
    var channel: String? = null
        set(value) {
            field = value
            // Null is forwarded too, so assigning null overwrites the global channel with null;
            // userId and weChartId below behave the same way.
            MobMediaConstants.partnerChannel = value
        }

    //自定义拓展参数
    var extraParams: String? = null
        set(value) {
            field = value
            // Unlike channel, null or empty values are stored locally but not forwarded, so the
            // earlier global value remains; e.g. assigning null after a value leaves
            // MobMediaConstants unchanged while this property reads null.
            if (value.isNullOrEmpty()) return
            MobMediaConstants.partnerExtraParams = value
        }

    //自定义用户ID
    var userId: String? = null
        set(value) {
            field = value
            MobMediaConstants.partnerUserId = value
        }

    //自定义微信ID
    var weChartId: String? = null
        set(value) {
            field = value
            MobMediaConstants.partnerWeChartId = value
        }

    //是否为启动用户
    var launchUser: Boolean = false
        set(value) {
            field = value
            MobMediaConstants.partnerLaunchUser = value
        }

    //设备安卓ID
    var androidId: String? = null
        set(value) {
            field = value
            // Same guard as extraParams: only non-empty IDs reach MobMediaConstants, and imei,
            // macAddress and oaid below follow the identical pattern.
            if (value.isNullOrEmpty()) return
            MobMediaConstants.deviceAndroidId = value
        }

    //设备IMEI
    var imei: String? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) return
            MobMediaConstants.deviceImei = value
        }

    //设备MAC地址
    var macAddress: String? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) return
            MobMediaConstants.deviceMacAddress = value
        }

    //设备OAID
    var oaid: String? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) return
            MobMediaConstants.deviceOaid = value
        }

    //平台初始化回调
    var platformInitialCallback: ((String, Boolean) -> Unit)? = null
}
