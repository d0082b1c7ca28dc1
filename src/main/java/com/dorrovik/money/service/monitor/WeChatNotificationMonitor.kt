/*
 * Turns payment notifications into suggested records under the source "微信". handleNotification
 * reads the title, text and post time from the extras. It passes non-blank text to
 * handleNotificationContent, then saves and logs the notification regardless. Only titles
 * containing "微信支付" are parsed: text matching the received-payment pattern yields an income record
 * with its amount, and voucher text yields an expense record.
 */
package com.dorrovik.money.service.monitor

import android.app.Notification
import android.os.Bundle

import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.manager.NotificationsManager
import com.dorrovik.money.utils.Logger

/**
 * 微信消息通知类
 */
class WeChatNotificationMonitor : NotificationMonitor() {

    private val tag = WeChatNotificationMonitor::class.java.simpleName
    private val source = "微信"
    /**
     * Unlike the SMS pattern, the trailing "元" is required; e.g. "微信支付收款0.5元" matches, but
     * "微信支付收款05元" does not, since a leading zero must stand alone.
     */
    private val weChatIncomeRegex: String = "微信支付收款(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元"

    override fun handleNotification(id: Int, packageName: String, notification: Notification) {
        val extras: Bundle = notification.extras
        if (!extras.isEmpty) {
            val notificationTitle: String = extras.getString(Notification.EXTRA_TITLE, "")
            val notificationContent: String = extras.getString(Notification.EXTRA_TEXT, "")
            val notificationTime: String = TimeHelper.formatNotificationDateTime(notification.`when`)
            if (!notificationContent.isNullOrEmpty() && !notificationContent.isBlank()) {
                handleNotificationContent(id, notificationTitle, notificationContent, notificationTime, packageName, notification)
            }
            saveNotification(id, packageName, notification)
            Logger.e(tag, "Notification Title = $notificationTitle, Content = $notificationContent, time = $notificationTime")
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
        if (title.contains("微信支付")) {
            // The income pattern is tried first, so text holding both the income phrase and
            // "微信支付凭证" is recorded as income.
            if (weChatIncomeRegex.toRegex().containsMatchIn(content)) {
                val amount: Double? = parseContentAmount(weChatIncomeRegex, content)
                if (amount != null) {
                    Logger.e(tag, "微信支付收款: $amount")
                    NotificationsManager.showRecordNotification(id, source, amount, "收入", time, "微信支付收款")
                }
            } else if (content.contains("微信支付凭证")) {
                Logger.e(tag, "微信支付付款")
                // No amount is read from voucher text, so the expense is recorded as 0.0 with a
                // fixed description in place of the content.
                NotificationsManager.showRecordNotification(id, source, 0.0, "支出", time, "微信支付付款")
            }
        }
    }

}
