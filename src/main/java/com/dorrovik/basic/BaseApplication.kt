/*
 * Keeps a process-wide reference to the application, set when its base context is attached, so
 * code without a Context can still reach it.
 */
package com.dorrovik.basic

import android.app.Application
import android.content.Context

abstract class BaseApplication : Application() {

    companion object {
        @JvmField
        var instance: BaseApplication? = null

        fun getInstance(): BaseApplication {
            // Throws instead of returning null if called before attachBaseContext has run.
            return instance ?: throw UninitializedPropertyAccessException("lateinit property application has not been initialized")
        }
    }

    public override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        instance = this
    }

}
