/*
 * Base for the app's screens. Every subclass gets font scale pinned to 1 and one lazily created
 * loading dialog. It also records the "From" launch source from both the starting intent and any
 * later one. When finishing, it reopens MainActivity if ActivitiesManager reports this was the
 * last tracked activity.
 */
package com.dorrovik.money.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorrovik.money.dialog.LoadingDialog
import com.dorrovik.money.manager.ActivitiesManager
import com.dorrovik.money.module.main.MainActivity

open class BaseActivity : AppCompatActivity() {

    /**
     * 屏蔽系统字体缩放比例对APP字体大小的影响。
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(resetFontScale(context))
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish(). If this was the last tracked activity and not
        // MainActivity itself, MainActivity opens at index 0 so the app is not left without a screen.
        if (ActivitiesManager.isLastActivity() && this !is MainActivity) {
            startActivity(Intent(this, MainActivity::class.java).putExtra("Index", 0))
        }
    }

    /**
     * Returns a context whose configuration has fontScale 1, so text stays at its 1.0 size even
     * when the system scale is 1.3. attachBaseContext hands this context to the framework.
     */
    fun resetFontScale(context: Context): Context {
        var newContext = context
        val configuration: Configuration = context.resources.configuration
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f
        }
        newContext = newContext.createConfigurationContext(configuration)
        return newContext
    }

    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog()
    }

    /**
     * Dismisses only while the fragment is added. dismissAllowingStateLoss also works after state
     * has been saved, and any exception is printed, not thrown.
     */
    fun dismissLoadingDialog() {
        try {
            if (loadingDialog.isAdded) {
                loadingDialog.dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showLoadingDialog(prompt: String) {
        if (isFinishing) return
        loadingDialog.setMessage(prompt)
        // Calling show on a fragment that is already added would throw, so an existing dialog is
        // only told to show again with its new message.
        if (loadingDialog.isAdded) {
            loadingDialog.setShowsDialog(true)
        } else {
            loadingDialog.show(supportFragmentManager, "LoadingDialog")
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 记录启动来源
        val from = intent?.getStringExtra("From") ?: "Default"
        // A missing extra and an explicit "Default" value are treated the same and are not
        // recorded.
        if (from != "Default") {
            ActivitiesManager.recordSource(from)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // 记录启动来源
        val from = intent?.getStringExtra("From") ?: "Default"
        // This reads the newly delivered intent, because getIntent still returns the original one
        // unless setIntent is called.
        if (from != "Default") {
            ActivitiesManager.recordSource(from)
        }
    }
}
