/*
 * Full-screen page that shows the splash ad held in MobMediaParams.splashMediaWrapper. onCreate
 * finishes at once when the container or a valid ad is missing. Otherwise the first visible global
 * layout after onResume hands the container to the ad, and the ad's close callback finishes the
 * page. Back presses are ignored until a delayed handler message enables them.
 */
package com.dorrovik.mob.basic.media.view.splash.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.dorrovik.mob.basic.R
import com.dorrovik.mob.basic.constants.MobMediaParams
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.media.view.splash.SplashMediaWrapper

/**
 * 展示开屏广告的页面
 * */
class MobMediaSplashActivity: Activity() {

    companion object {
        private const val MESSAGE_LEVER = 128
        @JvmStatic
        fun startMediaSplashActivity(activity: Activity) {
            val intent = Intent(activity, MobMediaSplashActivity::class.java)
            activity.startActivity(intent)
            // Passing zero for both animations opens the page with no transition.
            activity.overridePendingTransition(0, 0)
        }

    }

    private val classTarget = this::class.java.simpleName
    private var splashHandler: SplashHandler? = null
    /**
     * Stays false until SplashHandler receives MESSAGE_LEVER, so earlier back presses are
     * swallowed.
     */
    private var backPressedSupport = false
    private var splashMedia: SplashMediaWrapper? = null
    private var containerView: RelativeLayout? = null
    /**
     * Global layout fires on every layout pass, and this flag keeps the ad from being shown more
     * than once.
     */
    @Volatile private var showSplashView = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mob_media_activity_splash)
        containerView = findViewById(R.id.splashMediaContainer)
        splashMedia = MobMediaParams.splashMediaWrapper
        Log.e(classTarget, "SplashMedia: Platform=${splashMedia?.platformName}, Validity=${splashMedia?.checkMediaValidity() ?: false}")
        // On this path the handler stays null, so the later delayed message is never sent.
        if (containerView == null || splashMedia == null || splashMedia?.checkMediaValidity() == false) {
            finishActivity()
        } else {
            splashHandler = SplashHandler(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is added on every resume, and the showSplashView check stops repeated
        // callbacks from showing the ad again.
        containerView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun finishActivity() {
        // This guard makes a second call harmless, for example a close callback arriving after a
        // back press.
        if (isFinishing) return
        // Dropping pending messages keeps the back-enable message from arriving after finish.
        splashHandler?.removeCallbacksAndMessages(null)
        this.finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (showSplashView) {
            containerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        // destroy clears only the ad's public listeners; the shared MobMediaParams field is left
        // as is.
        splashMedia?.destroy()
        splashMedia = null
        splashHandler?.removeCallbacksAndMessages(null)
    }

    override fun onBackPressed() {
        if (backPressedSupport) {
            finishActivity()
        }
    }

    /**
     * Runs on the main looper, so backPressedSupport is written on the UI thread; other message
     * codes are ignored.
     */
    class SplashHandler(var mobMediaSplashActivity: MobMediaSplashActivity): Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            if (message.what == MESSAGE_LEVER) {
                mobMediaSplashActivity.backPressedSupport = true
            }
        }

    }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // isShown is true only when the container and all its ancestors are visible and attached
        // to a window.
        if (containerView?.isShown == true && !showSplashView) {
            showSplashView = true
            handleSplashMediaShow()
        }
    }

    private fun handleSplashMediaShow() {
        // The wrapper listeners are set before show so that the first show, click and close events
        // reach them.
        splashMedia?.mediaShowListenerWrapper = {
            MobMediaLogger.e(classTarget, "开屏广告展示")
        }
        splashMedia?.mediaClickListenerWrapper = {
            MobMediaLogger.e(classTarget, "开屏广告点击")
        }
        splashMedia?.mediaCloseListenerWrapper = {
            MobMediaLogger.e(classTarget, "开屏广告关闭")
            finishActivity()
        }
        // If the container is null, nothing is shown, and the back-enable timer still starts.
        containerView?.let { splashMedia?.show(it) }
        // 4 秒后才允许返回键关闭页面
        splashHandler?.sendEmptyMessageDelayed(MESSAGE_LEVER, 4000)
    }

}
