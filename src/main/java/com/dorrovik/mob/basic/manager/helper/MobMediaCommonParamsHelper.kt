/*
 * Collects the device, system and partner-app values sent with every network request and returns
 * them as one sorted map. The first time the object is used, its init block checks by reflection
 * whether the OS brand is Harmony, and it loads the device UUID from storage or creates one.
 * loadNetworkCommonParams then reads screen metrics from the system Resources, build constants,
 * values held in MobMediaConstants and the shifted clock from MobMediaReportHelper. The Harmony
 * flag set in init decides whether the system API and version come from system properties or from
 * Build.
 */
package com.dorrovik.mob.basic.manager.helper

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.database.MobMediaDatabaseHelper
import com.dorrovik.mob.basic.manager.report.MobMediaReportHelper
import java.util.TreeMap
import java.util.UUID

object MobMediaCommonParamsHelper {
    /** 设备 Uuid：每台设备的唯一标识 */
    internal var deviceUuid = ""

    /** DPI 值 */
    private var deviceDensityDpi = 0
    /** 设备屏幕高度 */
    private var deviceScreenHeight = 0
    /** 设备屏幕宽度 */
    private var deviceScreenWidth = 0

    /** 当前设备是否是鸿蒙系统 */
    private var harmonySystem = -1

    init {
        // Any reflection failure, such as the class not existing on the device, falls into the
        // catch and gives 0, so ordinary Android devices take the Build path.
        harmonySystem = try {
            val buildClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildClass.getMethod("getOsBrand").invoke(buildClass)
            if (osBrand is String && "harmony".equals(osBrand, true)) 1 else 0
        } catch (e: Exception) {
            0
        }
        // A stored UUID takes priority, so the id stays the same across launches; a null from the
        // database is treated as empty.
        deviceUuid = MobMediaDatabaseHelper.requestMediaDeviceUuid() ?: ""
        if (deviceUuid.isEmpty()) {
            // Example: a random UUID of 36 characters loses its 4 hyphens and becomes 32 uppercase
            // hex characters. The insert runs on the database thread, so the new value is used in
            // memory before it is stored.
            deviceUuid = UUID.randomUUID().toString().replace("-", "").trim().uppercase()
            MobMediaDatabaseHelper.runDatabaseThread { MobMediaDatabaseHelper.insertMediaDeviceUuid(deviceUuid) }
        }
    }

    /** 资源文件管理 */
    val resources: Resources by lazy { Resources.getSystem() }

    /** DPI 值 */
    private fun getDeviceDensityDpi(): Int = if (deviceDensityDpi == 0) resources.displayMetrics.densityDpi else deviceDensityDpi

    /** 设备屏幕高度 */
    private fun getDeviceScreenHeight(): Int = if (deviceScreenHeight == 0) resources.displayMetrics.heightPixels else deviceScreenHeight

    /** 设备屏幕宽度 */
    private fun getDeviceScreenWidth(): Int = if (deviceScreenWidth == 0) resources.displayMetrics.widthPixels else deviceScreenWidth

    /** 伙伴包名 */
    private var partnerPackageName = ""
    /** 伙伴版本名称 */
    private var partnerVersionName = ""
    /** 鸿蒙系统版本 */
    private var harmonySystemVersion = ""
    /** 鸿蒙系统 API */
    private var harmonySystemApi = ""

    /** 获取鸿蒙系统 API */
    @SuppressLint("PrivateApi")
    private fun getHarmonySystemApi(): String {
        // Reads the API level through the hidden SystemProperties.get; a non-string or empty
        // result, or any exception, gives an empty string.
        var systemApi = ""
        if (harmonySystemApi.isEmpty()) {
            try {
                val propertiesClass = Class.forName("android.os.SystemProperties")
                val value = propertiesClass.getDeclaredMethod("get", String::class.java).invoke(propertiesClass, "hw_sc.build.os.apiversion")
                if (value is String && value.isNotEmpty()) systemApi = value
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return systemApi
    }

    /** 获取鸿蒙系统版本 */
    @SuppressLint("PrivateApi")
    private fun getHarmonySystemVersion(): String {
        // Works the same way as the API lookup, but reads the platform version property.
        var systemVersion = ""
        if (harmonySystemVersion.isEmpty()) {
            try {
                val propertiesClass = Class.forName("android.os.SystemProperties")
                val value = propertiesClass.getDeclaredMethod("get", String::class.java).invoke(propertiesClass, "hw_sc.build.platform.version")
                if (value is String && value.isNotEmpty()) systemVersion = value
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return systemVersion
    }

    /**
     * When no partner package is set, the host application's own package name is used.
     */
    private fun getPartnerPackageName(): String = partnerPackageName.ifEmpty { MobMediaConstants.application.packageName }

    /**
     * Looks up the version name of that package; a missing package, any other exception or a null
     * versionName gives an empty string.
     */
    private fun getPartnerVersionName(): String = partnerVersionName.ifEmpty {
        try {
            MobMediaConstants.application.packageManager.getPackageInfo(getPartnerPackageName(), 0).versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /** 请求网络时所用到的公共参数 */
    fun loadNetworkCommonParams(): Map<String, String> {
        // TreeMap keeps the keys in alphabetical order, so device_brand comes before system_api
        // whatever the put order; every value is a string, and null inputs are mapped to empty
        // strings.
        return TreeMap<String, String>().apply {
            /** 系统 API */
            put("system_api", if (harmonySystem == 1) getHarmonySystemApi() else Build.VERSION.SDK_INT.toString())
            /** 系统类型 */
            put("system_type", if (harmonySystem == 1) "HarmonyOS" else "Android")
            /** 系统标识 */
            put("system_display", Build.DISPLAY)
            /** 系统版本 */
            put("system_version", if (harmonySystem == 1) getHarmonySystemVersion() else Build.VERSION.RELEASE)
            /** 设备时间 */
            put("device_time", MobMediaReportHelper.loadCurrentDateTimeSecond().toString())
            /** 设备品牌 */
            put("device_brand", Build.BRAND)
            /** 设备型号 */
            put("device_model", Build.MODEL)
            /** 设备屏幕 */
            put("device_screen", "${getDeviceScreenWidth()}*${getDeviceScreenHeight()}")
            /** 设备密度 */
            put("device_density", getDeviceDensityDpi().toString())
            /** 设备 OAID */
            put("device_oaid", MobMediaConstants.deviceOaid ?: "")
            /** 设备 IMEI */
            put("device_imei", MobMediaConstants.deviceImei ?: "")
            /** 设备 UUID */
            put("device_uuid", deviceUuid)
            /** 伙伴用户标识 */
            put("partner_uid", MobMediaConstants.partnerUserId ?: "")
            /** 伙伴渠道 */
            put("partner_channel", MobMediaConstants.partnerChannel ?: "")
            /** 伙伴包名 */
            put("partner_package", getPartnerPackageName())
            /** 伙伴版本标识 */
            put("partner_version", getPartnerVersionName())
            /** 媒体用户标识 */
            put("media_uid", MobMediaConstants.mediaUid)
            /** 媒体构建模式 */
            put("media_sdk_mode", "Release")
            /** 媒体构建时间 */
            put("media_sdk_time", "2024-11-06 12:49")
            /** 媒体构建版本 */
            put("media_sdk_version", "1.0.0.1")
        }
    }
}
