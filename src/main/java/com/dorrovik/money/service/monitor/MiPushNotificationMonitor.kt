/*
 * Records quick-payment debits from notifications that NotificationMonitorFactory routes here by
 * package name. handleNotification reads the title, text and post time from the extras. It passes
 * non-blank text to handleNotificationContent, then saves and logs the notification whether or not
 * it was parsed. Any text matching cmbExpressPaymentRegex becomes an expense record with an empty
 * source.
 */
package com.dorrovik.money.service.monitor

import android.app.Notification
import android.os.Bundle

import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.manager.NotificationsManager
import com.dorrovik.money.utils.Logger

/**
 * 小米推送通知类
 */
class MiPushNotificationMonitor :
    NotificationMonitor() {
    private val tag = MiPushNotificationMonitor::class.java.simpleName
    private val source = ""

    /**
     * Serves as both the gate in handleNotificationContent and the pattern parseContentAmount
     * reads from, so editing it changes both. The literal "快捷支付扣款，人民币" must come right before the
     * number.
     */
    private val cmbExpressPaymentRegex = "快捷支付扣款，人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?"

    override fun handleNotification(
        id: Int,
        packageName: String,
        notification: Notification
    ) {
        val extras: Bundle = notification.extras
        if (!extras.isEmpty) {
            val notificationTitle = extras.getString(Notification.EXTRA_TITLE, "")
            val notificationContent = extras.getString(Notification.EXTRA_TEXT, "")
            val notificationTime = TimeHelper.formatNotificationDateTime(notification.`when`)
            if (!notificationContent.isNullOrEmpty() && !notificationContent.isBlank()) {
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
            Logger.e(
                tag,
                "Notification Title = $notificationTitle, Content = $notificationContent, time = $notificationTime"
            )
        }
    }

    override fun handleNotificationContent(
        id: Int,
        title: String,
        content: String,
        time: String,
        packageName: String,
        notification: Notification
    ) {
        if (cmbExpressPaymentRegex.toRegex().containsMatchIn(content)) {
            val amount: Double? = parseContentAmount(cmbExpressPaymentRegex, content)
            // When parseContentAmount gives null, no record is shown, but handleNotification still
            // saves the notification.
            if (amount != null) {
                Logger.e(tag, "小米推送-招商银行快捷扣款: $amount")
                NotificationsManager.showRecordNotification(
                    id, source, amount, "支出", time, content
                )
            }
        }
    }
}
