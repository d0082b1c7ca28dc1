/*
 * Top-level helpers that read screen metrics from the system Resources, convert dp to px with
 * rounding, check permissions, hash strings to MD5 hex and format byte counts. They also look up
 * the status bar height and serialize objects with Gson. The lazy metrics are computed on first
 * access and then kept, and the dp sizes fall back to a density of 1 when density is not positive.
 */
package com.dorrovik.mob.basic.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import com.google.gson.Gson
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

/**
 * 默认时间格式化工具，格式「yyyy-MM-dd」。
 */
internal var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

/**
 * 屏幕的分辨率比值，用于实现「dp2px」操作。
 */
internal val density by lazy { Resources.getSystem().displayMetrics.density }

/**
 * 屏幕横向分辨率宽度，可能覆盖底部虚拟按键。
 */
internal val screenWidthPixels by lazy { Resources.getSystem().displayMetrics.widthPixels.toFloat() }

/**
 * 屏幕纵向分辨率高度，可能覆盖底部虚拟按键。
 */
internal val screenHeightPixels by lazy { Resources.getSystem().displayMetrics.heightPixels.toFloat() }

/**
 * 屏幕最大 dp 宽度，不包括底部虚拟按键。
 */
internal val screenWidthDensityPixels by lazy { (screenWidthPixels / (if (density <= 0F) 1F else density) + .5F) }

/**
 * 屏幕最大 dp 高度，不包括底部虚拟按键。
 */
internal val screenHeightDensityPixels by lazy { (screenHeightPixels / (if (density <= 0F) 1F else density) + .5F) }

/**
 * 屏幕顶部状态栏 dp 高度。
 */
internal val statusHeightDensityPixels by lazy { (requestStatusBarHeight() / (if (density <= 0F) 1F else density) + .5F) }

/**
 * 校验权限是否开启。
 *
 * @param permission 所需要查询的权限名称。
 * @return 是否开启对应权限。
 */
internal fun Context.checkPermissionGranted(permission: String): Boolean {
    // Returns true only when both checks report the permission as granted.
    return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            && checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * 计算字符串的MD5值。
 *
 * @return String值
 */
internal fun String.digest(): String {
    return try {
        // 创建具有指定算法名称的信息摘要
        val md = MessageDigest.getInstance("MD5")
        // 使用指定的字节数组对摘要进行最后更新，然后完成摘要计算
        val digest = md.digest(this.toByteArray())
        // 将得到的字节数组变成字符串返回
        val sb = StringBuffer()
        for (b in digest) {
            // Masking turns a signed byte such as -1 into 255, so toHexString gives "ff" rather
            // than "ffffffff".
            var n = b.toInt() and 0xff
            var hex = Integer.toHexString(n)
            // Pads single-digit values, so 10 becomes "0a" and the 16 MD5 bytes always give 32
            // characters.
            if (hex.length < 2) {
                hex = "0$hex"
            }
            sb.append(hex)
        }
        sb.toString()
    } catch (tr: Throwable) {
        // On any failure the result is an empty string.
        tr.printStackTrace()
        ""
    }

}

/**
 * 文件大小显示标准化转换的界面封装函数。
 *
 * @return String类型文件大小。
 */
internal fun Long.formatFileSize(): String {
    // Zero and negative sizes give "0B", without the space the other results have.
    if (this <= 0) return "0B"
    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    // This is the floor of the base-1024 logarithm. For 1536, it is 1, and 1536 / 1024 = 1.5
    // formats as "1.5 kB".
    val digitGroups = (log10(this.toDouble()) / log10(1024.0)).toInt()
    return DecimalFormat("#,##0.##").format(
        this / 1024.0.pow(digitGroups.toDouble())
    ) + " " + units[digitGroups]
}

/**
 * 拓展能力，主要是计算「dp2px」。
 *
 * @return 对应dp的实际px像素值。
 */
internal fun Number.getDp2px() = (this.toFloat() * density + 0.5F).toInt()

/**
 * 获取系统顶部状态栏的像素高度，获取失败时返回0。
 */
@SuppressLint("DiscouragedApi", "InternalInsetResource")
internal fun requestStatusBarHeight(): Int {
    var result = 0
    try {
        Resources.getSystem()
            .getIdentifier("status_bar_height", "dimen", "android")
            .let {
                // getIdentifier returns 0 when the resource is not found, and then the result
                // stays 0.
                if (it > 0) {
                    result = Resources.getSystem().getDimensionPixelSize(it)
                }
            }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}


/**
 * 拓展数据转换能力，json序列化。
 *
 * @return json序列化文本。
 */
internal fun Any.toJson(): String {
    // A new Gson instance is created on each call.
    return Gson().toJson(this)
}
