/*
 * Overlay that covers a container while data loads and switches between three stacked full-size
 * states: progress, empty result and error. Construction inflates all three, applies the optional
 * prompts and adds the page to viewGroup, so it shows the progress state at once. Callers then
 * pick a state with showLoadingView, loadingEmpty or loadingError, or hide the page;
 * loadingSuccess detaches it from viewGroup and removes its children.
 */
package com.dorrovik.money.widget

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dorrovik.money.R
import java.lang.ref.WeakReference

/**
 * object: LoadingPage 页面加载进度提示框
 */
class LoadingPage(activity: Activity, private val viewGroup: ViewGroup?, private val emptyPrompt: String? = "", private val errorPrompt: String? = "") : FrameLayout(activity) {

    private var loadingView: View? = null
    private var loadingEmptyView: View? = null
    private var loadingErrorView: View? = null
    /**
     * Held weakly so the page does not keep the activity alive; inflation and the settings launch
     * do nothing once the activity is gone.
     */
    private var activityReference: WeakReference<Activity>? = null

    init {
        activityReference = WeakReference(activity)
        if(activityReference?.get() != null){
            initialView()
        }
    }

    /**
     * 装卸视图
     */
    private fun initialView(){
        activityReference?.get()?.apply {
            // Each child is inflated with this page as parent for layout params but not attached,
            // then added below with MATCH_PARENT so all three overlap.
            loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, this@LoadingPage, false)
            loadingEmptyView = LayoutInflater.from(this).inflate(R.layout.view_loading_empty, this@LoadingPage, false)
            loadingErrorView = LayoutInflater.from(this).inflate(R.layout.view_loading_error, this@LoadingPage, false)

            // A null or empty prompt keeps the text defined in the layout.
            if(emptyPrompt != null && emptyPrompt.isNotEmpty()){
                loadingEmptyView?.findViewById<TextView>(R.id.tv_loading_empty_prompt)?.text = emptyPrompt
            }
            if(errorPrompt != null && errorPrompt.isNotEmpty()){
                loadingErrorView?.findViewById<TextView>(R.id.tv_loading_error_prompt)?.text = errorPrompt
            }

            // Only the progress view stays visible after construction.
            loadingEmptyView?.visibility = View.GONE
            loadingErrorView?.visibility = View.GONE

            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(loadingView, layoutParams)
            addView(loadingEmptyView, layoutParams)
            addView(loadingErrorView, layoutParams)
            // A null viewGroup leaves the page unattached, so nothing appears until the caller
            // adds it.
            viewGroup?.addView(this@LoadingPage, layoutParams)
        }
    }

    /**
     * 显示加载进度提示框
     */
    fun showLoadingView(){
        visibility = View.VISIBLE
        loadingView?.visibility = View.VISIBLE
        loadingEmptyView?.visibility = View.GONE
        loadingErrorView?.visibility = View.GONE
    }

    /**
     * 隐藏加载进度提示框
     */
    fun hideLoadingView(){
        visibility = View.GONE
        loadingView?.visibility = View.GONE
        loadingEmptyView?.visibility = View.GONE
        loadingErrorView?.visibility = View.GONE
    }

    /**
     * 请求成功，删除进度提示框
     */
    fun loadingSuccess(){
        visibility = View.GONE
        // Removes the page from its container and drops its child views, whereas hideLoadingView
        // only hides them.
        viewGroup?.removeView(this)
        removeAllViews()
    }

    /**
     * 请求成功并且数据为空
     */
    fun loadingEmpty(){
        visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        loadingEmptyView?.visibility = View.VISIBLE
        loadingErrorView?.visibility = View.GONE
    }

    /**
     * 请求失败
     */
    fun loadingError(e: Exception?){
        // The exception is only printed; its message is not shown in the error view.
        e?.printStackTrace()
        visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        loadingEmptyView?.visibility = View.GONE
        loadingErrorView?.visibility = View.VISIBLE
    }

    /**
     * 开启设置界面
     */
    private fun startSettingActivity(){
        activityReference?.get()?.apply {
            try {
                val intent = Intent()
                intent.action = "android.settings.WIRELESS_SETTINGS"
                startActivityForResult(intent, 133)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
