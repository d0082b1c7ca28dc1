/*
 * Fallback monitor that only stores notifications. handleNotification reads the title, text and
 * post time from the extras and calls handleNotificationContent for non-blank text. That override
 * does nothing, so each notification with extras is just saved and logged, and no record
 * notification is shown.
 */
package com.dorrovik.money.service.monitor

import android.app.Notification
import android.app.Notification.EXTRA_TEXT
import android.app.Notification.EXTRA_TITLE
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.utils.Logger

class DefaultNotificationMonitor: NotificationMonitor() {

    private val tag = DefaultNotificationMonitor::class.java.simpleName

    override fun handleNotification(id: Int, packageName: String, notification: Notification) {
        val bundle = notification.extras
        // Notifications without extras are dropped before saving.
        if (bundle.isEmpty){
            return
        }
        val notificationTitle = bundle.getString(EXTRA_TITLE, "")
        val notificationContent = bundle.getString(EXTRA_TEXT, "")
        val notificationTime = TimeHelper.formatNotificationDateTime(notification.`when`)
        if (notificationContent.isNotEmpty() && notificationContent.isNotBlank()){
            handleNotificationContent(
                id,
                notificationTitle,
                notificationContent,
                notificationTime,
                packageName,
                notification
            )
        }
        saveNotification(id, packageName, notification)
        Logger.e(tag, "Notification Title = $notificationTitle, Content = $notificationContent, time = $notificationTime")
    }

    /**
     * Empty body: nothing is parsed or shown for any content passed here.
     */
    override fun handleNotificationContent(
        id: Int,
        title: String,
        content: String,
        time: String,
        packageName: String,
        notification: Notification
    ) {
    }
}
