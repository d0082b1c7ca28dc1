/*
 * Shared number formatting, screen metrics, a text-change adapter and JSON helpers. The number
 * formatters all use the single amountFormat and set FLOOR rounding on it before formatting. The
 * screen values are lazy: each reads the system Resources once, on first access, and keeps that
 * value. The dp values derived from them divide by density and fall back to 1 when density is not
 * positive.
 */
package com.dorrovik.money.utils

import android.annotation.SuppressLint
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.gson.Gson
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale
import java.util.UUID

/**
 * With this pattern, 1.239 becomes "1.23" and 0.5 becomes "0.50", since at least one integer digit
 * is always kept.
 */
val amountFormat = DecimalFormat("###0.00")
val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

// To View
fun EditText.addAfterTextChangedListener(afterChangedCallback: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Only afterTextChanged forwards the text. A null Editable is passed on as an empty
            // string.
            afterChangedCallback(editable?.toString() ?: "")
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })
}

fun Long.formatApproxYuan(): String {
    amountFormat.roundingMode = RoundingMode.FLOOR
    // The value is divided by 10000 as a float, so 123456 gives 12.3456, which is shown as
    // "≈12.34元".
    return "≈${amountFormat.format(this / 10000f)}元"
}

/**
 * 生成UUID32位大写字符串
 */
fun LocalDateTime.milliSeconds(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

/**
 * Removing the dashes from the 36-character form leaves 32 hex characters. Locale.ROOT keeps the
 * upper-casing the same on every device locale.
 */
fun randomUpperUuid() = UUID.randomUUID().toString()
    .replace("-", "")
    .trim()
    .uppercase(Locale.ROOT)

// Number
fun Double.formatDecimal(): String {
    amountFormat.roundingMode = RoundingMode.FLOOR
    return amountFormat.format(this)
}

fun Long.formatCompactCount(): String {
    // The test is strictly greater, so 10000 stays "10000", while 10001 gives "1.00w" and 25999
    // gives "2.59w".
    return if (this > 10_000) {
        amountFormat.roundingMode = RoundingMode.FLOOR
        "${amountFormat.format(this / 10_000f)}w"
    } else {
        this.toString()
    }
}

val density: Float by lazy {
    Resources.getSystem().displayMetrics.density
}

val statusHeightDensityPixels: Float by lazy {
    // A 72 px bar at density 3 gives 24.5. The added 0.5 rounds to nearest if the value is later
    // truncated.
    getStatusBarHeight() / (if (density <= 0f) 1f else density) + 0.5f
}

val screenWidthPixels: Float by lazy {
    Resources.getSystem().displayMetrics.widthPixels.toFloat()
}

val screenHeightPixels: Float by lazy {
    Resources.getSystem().displayMetrics.heightPixels.toFloat()
}

/**
 * dp转像素px的扩展函数
 */
fun Number.dpToPx(): Int {
    val densityRatio = Resources.getSystem().displayMetrics.density // 屏幕密度比
    // Adding 0.5 before toInt rounds non-negative values to the nearest pixel, so 10 dp at density
    // 2.75 gives 28.
    return (this.toFloat() * densityRatio + 0.5f).toInt()
}

val statusBarPixels: Float by lazy {
    getStatusBarHeight().toFloat()
}

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun getStatusBarHeight(): Int {
    var value = 0

    try {
        val resourceId: Int =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            value = Resources.getSystem().getDimensionPixelSize(resourceId)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // The result is 0 when the resource id is not found or the lookup throws.
    return value
}

internal val screenWidthDensityPixels: Float by lazy {
    screenWidthPixels / (if (density <= 0f) 1f else density) + 0.5f
}

internal val screenHeightDensityPixels: Float by lazy {
    screenHeightPixels / (if (density <= 0f) 1f else density) + 0.5f
}

/**
 * A new Gson instance is created on every call.
 */
fun Any.toJson2(): String = Gson().toJson(this)

fun Map<*, *>.toJson(): String = Gson().toJson(this)

fun toJsonString(map: Map<*, *>): String = map.toJson()
