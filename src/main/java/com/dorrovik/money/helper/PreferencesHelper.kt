/*
 * Stores typed key-value settings in the default MMKV instance, which is created lazily on first
 * access. Each setter writes straight through to MMKV. Each getter returns the supplied default
 * when the key is absent. Dates are stored as yyyy-MM-dd text and parsed back with the same
 * formatter. clearAll empties a SharedPreferences file and removes a fixed list of keys from MMKV.
 */
package com.dorrovik.money.helper

import android.content.Context
import com.dorrovik.basic.BaseApplication
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import app.util.ThreadUtil
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object PreferencesHelper {
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val gson = Gson()

    /**
     * MMKV.initialize must run before defaultMMKV. The lazy block guarantees this order and runs
     * it only once, on whichever thread first reads or writes.
     */
    private val mmkvLazy = lazy {
        // 初始化 MMKV
        MMKV.initialize(BaseApplication.getInstance())
        MMKV.defaultMMKV()
    }

    /**
     * Every accessor goes through this property, so none of them can reach MMKV before it is
     * initialized.
     */
    private val PreferencesHelper.mmkv: MMKV
        get() = mmkvLazy.value

    /**
     * Does not touch keys outside the listed array, so other settings remain.
     */
    fun clearAll() {
        ThreadUtil.executeInBackground {

            // 清空旧的 SharedPreferences 数据
            val sp = BaseApplication.getInstance().getSharedPreferences("iMoneyPreferences", Context.MODE_PRIVATE)
            // The file is only cleared when it holds entries. apply() writes the change to disk
            // asynchronously.
            if (sp.getAll().isNotEmpty()) {
                sp.edit().clear().apply()
            }

            // 移除旧版本遗留的键
            mmkv.removeValuesForKeys(
                arrayOf(
                    "EvaluatePromptShowTime",
                    "EvaluatePromptClick",
                    "3.1.5-InstallTime",
                    "VideoPlayInfo",
                    "VideoUnlockedDate",
                    "VideoUnlockCount",
                    "3.1.6-InstallTime",
                    "NotifyPromptShowTime"
                )
            )

        }
    }

    fun setBoolean(key: String, value: Boolean) { mmkv.putBoolean(key, value) }
    fun setInt(key: String, value: Int) { mmkv.putInt(key, value) }
    /**
     * A date such as 2024-03-07 is stored as the string "2024-03-07", which is the form getDate
     * expects.
     */
    fun setDate(key: String, value: LocalDate) { mmkv.putString(key, value.format(dateFormat)) }
    fun setLong(key: String, value: Long) { mmkv.putLong(key, value) }
    fun setString(key: String, value: String) { mmkv.putString(key, value) }

    fun getBoolean3(key: String, value: Boolean = false) = mmkv.getBoolean(key, value)
    fun getInt3(key: String, value: Int = 0) = mmkv.getInt(key, value)
    fun getLong3(key: String, value: Long = 0L) = mmkv.getLong(key, value)
    /**
     * The default is formatted to a string so that a missing key parses back to the same date.
     */
    fun getDate(key: String, value: LocalDate): LocalDate =
        mmkv.getString(key, value.format(dateFormat))
            .let {
                // A stored string that is not in yyyy-MM-dd form makes LocalDate.parse throw.
                LocalDate.parse(it, dateFormat)
            }

    /**
     * If MMKV returns null, the supplied default is returned instead, so the result is never null.
     */
    fun getString3(key: String, value: String = ""): String = mmkv.getString(key, value) ?: value

}
