/*
 * Overlay that covers a parent view with one of three inflated states (loading, empty or error)
 * and switches between them on the main thread. Construction inflates the three child views, shows
 * loading first and attaches the overlay to the parent. The show and hide methods then change only
 * visibility, while success detaches the overlay entirely. Tapping the empty view brings loading
 * back and runs the retry callback.
 */
package com.dorrovik.basic.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util.ThreadUtil
import com.dorrovik.basic.databinding.ViewLoadingBinding
import com.dorrovik.basic.databinding.ViewLoadingEmptyBinding
import com.dorrovik.basic.databinding.ViewLoadingErrorBinding
import java.lang.ref.WeakReference

/**
 * 加载页面
 */
@SuppressLint("ViewConstructor")
class CustomLoadingPage
constructor(
    activity: Activity,
    private val parentView: ViewGroup?,
    private val emptyPrompt: String? = "",
    private val errorPrompt: String? = ""
) : FrameLayout(activity) {
    // Held weakly so the overlay does not keep the activity alive.
    private var activityRef: WeakReference<Activity>? = null
    // Assigned only in inflateViews, which the state methods rely on having run.
    private lateinit var loadingBinding: ViewLoadingBinding
    private lateinit var emptyBinding: ViewLoadingEmptyBinding
    private lateinit var errorBinding: ViewLoadingErrorBinding

    init {
        this.activityRef = WeakReference(activity)
        if (null != activityRef?.get()) {
            inflateViews()
        }
    }

    var retryRequestAction: (() -> Unit)? = null

    private fun onRetryClick(view: View) {
        // Does nothing without a callback. Otherwise it switches back to loading before invoking
        // the callback, so the retry shows progress.
        if (null != retryRequestAction) {
            showLoadingView()
            retryRequestAction?.invoke()
        }
    }

    /**
     * 隐藏样式控件状态
     */
    fun hideLoadingView() {
        // Posted to the main thread so callers can change state from any thread.
        ThreadUtil.postToMainThread(){
            this.visibility = View.GONE
            loadingBinding.root.visibility = View.GONE
            emptyBinding.root.visibility = View.GONE
            errorBinding.root.visibility = View.GONE
        }
    }

    /**
     * 加载控件内容
     */
    fun inflateViews() {
        activityRef?.get()?.let {
            val inflater = LayoutInflater.from(it)

            loadingBinding = ViewLoadingBinding.inflate(inflater, this, false)

            emptyBinding = ViewLoadingEmptyBinding.inflate(LayoutInflater.from(it), this, false)
            // Only the empty view responds to taps. The error view has no retry listener.
            emptyBinding.root.setOnClickListener(this::onRetryClick)

            errorBinding = ViewLoadingErrorBinding.inflate(LayoutInflater.from(it), this, false)
            // A null or empty prompt keeps the text from the layout.
            if (emptyPrompt?.isNotEmpty() == true) emptyBinding.prompt.text = emptyPrompt
            if (errorPrompt?.isNotEmpty() == true) errorBinding.prompt.text = errorPrompt
            // Only the loading view starts visible.
            emptyBinding.root.visibility = View.GONE
            errorBinding.root.visibility = View.GONE

            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            addView(loadingBinding.root, layoutParams)
            addView(emptyBinding.root, layoutParams)
            addView(errorBinding.root, layoutParams)
            // With a null parent, the overlay is built but attached nowhere.
            parentView?.addView(this, layoutParams)
        }
    }

    fun setRetryAction(retryAction: (() -> Unit)?) {
        this.retryRequestAction = retryAction
    }

    /**
     * 异常状态
     */
    fun showEmptyView() {
        ThreadUtil.postToMainThread(){
            this.visibility = View.VISIBLE
            loadingBinding.root.visibility = View.GONE
            emptyBinding.root.visibility = View.VISIBLE
            errorBinding.root.visibility = View.GONE
        }
    }

    /**
     * 成功状态
     */
    fun showSuccessView() {
        ThreadUtil.postToMainThread(){
            this.visibility = View.GONE
            // Unlike hideLoadingView, this removes the overlay from its parent and drops its
            // children. Later show calls then change views that are no longer displayed.
            parentView?.removeView(this)
            removeAllViews()
        }
    }

    /**
     * 加载状态
     */
    fun showLoadingView() {
        ThreadUtil.postToMainThread(){
            this.visibility = View.VISIBLE
            loadingBinding.root.visibility = View.VISIBLE
            emptyBinding.root.visibility = View.GONE
            errorBinding.root.visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consumes every touch so that taps do not reach the views under the overlay.
        return true
    }

}
