/*
 * Keeps a list of live activities, added on creation and removed on destruction, plus the launch
 * source last set by recordSource. The list changes only through these lifecycle callbacks, so
 * isLastActivity is right only if this object was registered with the application before any
 * activity was created.
 */
package com.dorrovik.money.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 记录存活的 Activity 与最近一次启动来源（"From" 参数）。
 */
object ActivitiesManager : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()

    /**
     * Stays "Default" until recordSource is called, and each call overwrites it.
     */
    var source: String = "Default"
        private set

    fun recordSource(from: String) {
        source = from
    }

    /**
     * 只剩一个页面（正在结束的这个）时为 true。
     */
    fun isLastActivity(): Boolean = activities.size == 1

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
