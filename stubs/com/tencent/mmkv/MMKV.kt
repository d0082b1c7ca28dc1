// Stand-in for Tencent MMKV (com.tencent.mmkv:mmkv), whose native library cannot load on a plain JVM.
// It keeps the same key-value store on the app's SharedPreferences file "mmkv.default", with only the
// members PreferencesHelper calls.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val preferences: SharedPreferences) {

    companion object {
        private var rootContext: Context? = null

        /**
         * Returns the storage root, as MMKV does; here the app's shared_prefs directory.
         */
        fun initialize(context: Context): String {
            rootContext = context.applicationContext ?: context
            return rootContext!!.filesDir.parent + "/shared_prefs"
        }

        fun defaultMMKV(): MMKV {
            val context = rootContext ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
        }
    }

    fun putBoolean(key: String, value: Boolean): Boolean = preferences.edit().putBoolean(key, value).commit()
    fun putInt(key: String, value: Int): Boolean = preferences.edit().putInt(key, value).commit()
    fun putLong(key: String, value: Long): Boolean = preferences.edit().putLong(key, value).commit()
    fun putString(key: String, value: String?): Boolean = preferences.edit().putString(key, value).commit()

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)
    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)
    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)
    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun removeValuesForKeys(keys: Array<String>) {
        val editor = preferences.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }
}
