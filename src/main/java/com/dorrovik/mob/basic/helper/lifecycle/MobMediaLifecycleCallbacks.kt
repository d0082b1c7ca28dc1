/*
 * Measures how long the app stays in use. It counts started activities and records a start time
 * when the count rises from zero. When the count falls back to zero, it reports a duration log.
 * The counter and start time live in this singleton. The other callbacks only log the activity's
 * class name.
 */
package com.dorrovik.mob.basic.helper.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.range.MaxIntHelper
import com.dorrovik.mob.basic.bean.log.MobDurationLog
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.manager.report.MobMediaReportHelper

object MobMediaLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private val classTarget: String = MobMediaLifecycleCallbacks::class.java.simpleName

    /**
     * Counts activities between post-started and post-stopped. While one activity hands over to
     * another, the count stays above zero, so no duration is reported in the middle of a session.
     */
    private var activityCount: Int = 0
    /**
     * Holds the value of loadCurrentDateTimeSecond from the last zero-to-one rise. It is reused
     * for the report when the count next falls to zero.
     */
    private var appStartTime: Long = 0L

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        MobMediaLogger.i(
            target = classTarget,
            message = "ActivityCreated: Activity:${activity.javaClass.simpleName}"
        )
    }

    override fun onActivityDestroyed(activity: Activity) {
        MobMediaLogger.i(
            target = classTarget,
            message = "ActivityDestroyed: Activity:${activity.javaClass.simpleName}"
        )
    }

    override fun onActivityPaused(activity: Activity) {
        MobMediaLogger.i(
            target = classTarget,
            message = "ActivityPaused: Activity:${activity.javaClass.simpleName}"
        )
    }

    override fun onActivityPostStarted(activity: Activity) {
        // The count is first passed through MaxIntHelper.max with 0. Only a count of exactly 0
        // here starts a new session and records appStartTime.
        activityCount = MaxIntHelper.max(0, activityCount)
        if (activityCount == 0) {
            appStartTime = MobMediaReportHelper.loadCurrentDateTimeSecond()
        }
        activityCount++
        MobMediaLogger.i(
            target = classTarget,
            message = "ActivityPostStarted: ActivityCount:${activityCount}"
        )
    }

    override fun onActivityPostStopped(activity: Activity) {
        // Example: A starts, so the count goes from 0 to 1 and time 1000 is recorded. B starts (1
        // to 2), then A stops (2 to 1). B stops at 1090 (1 to 0), which reports appStartTime 1000
        // and appDurationTime 90.
        activityCount--
        if (activityCount == 0) {
            MobMediaReportHelper.reportMobDurationLog(
                mobDurationLog = MobDurationLog(
                    appStartTime = appStartTime,
                    appDurationTime = MobMediaReportHelper.loadCurrentDateTimeSecond() - appStartTime
                )
            )
        }
        MobMediaLogger.i(
            target = classTarget,
            message = "ActivityPostStopped: ActivityCount:${activityCount}"
        )
    }

    override fun onActivityResumed(activity: Activity) {
        MobMediaLogger.i(
            target = classTarget,
            message = "ActivityResumed: Activity:${activity.javaClass.simpleName}"
        )
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        MobMediaLogger.i(
            target = classTarget,
            message = "ActivitySaveInstanceState: Activity:${activity.javaClass.simpleName}"
        )
    }

    override fun onActivityStarted(activity: Activity) {
        MobMediaLogger.i(
            target = classTarget,
            message = "ActivityStarted: Activity:${activity.javaClass.simpleName}"
        )
    }

    override fun onActivityStopped(activity: Activity) {
        MobMediaLogger.i(
            target = classTarget,
            message = "ActivityStopped: Activity:${activity.javaClass.simpleName}"
        )
    }

}
