/*
 * Turns notifications from the default SMS app into suggested records. handleNotification reads
 * the title, text and post time from the extras. It passes non-blank text to
 * handleNotificationContent, then saves and logs the notification whether or not a record was
 * made. Only text containing "银行" is parsed: NotificationMonitorHelper supplies the bank name as
 * source, parseContentAmount applies cmbAmountRegex for the amount, and parseRecordType chooses
 * the type. A notification with empty extras is neither parsed nor saved.
 */
package com.dorrovik.money.service.monitor

import android.app.Notification
import android.os.Bundle

import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.manager.NotificationsManager
import com.dorrovik.money.utils.Logger

/**
 * 短信通知
 */
class MessagesNotificationMonitor : NotificationMonitor() {

    private val tag: String = MessagesNotificationMonitor::class.java.simpleName

    /**
     * Overwritten on each message with a bank name and read straight after, so it holds the last
     * bank found; until then it is "".
     */
    private var source = ""

    /**
     * Matches "人民币", then an integer that is 0 or has no leading zero, an optional point with up
     * to two digits, and an optional "元"; e.g. "人民币58.30元" matches in full.
     */
    private val cmbAmountRegex: String = "人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元?"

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
        // 短信内容包含银行时，解析银行名称、金额和收支类型
        if (content.contains("银行")) {
            val bankName = NotificationMonitorHelper.analysisBankNameFromMessageContent(content)
            if (bankName != null) {
                source = bankName
                val amount: Double? = parseContentAmount(cmbAmountRegex, content)
                if (amount != null) {
                    val recordType = parseRecordType(content)
                    NotificationsManager.showRecordNotification(id, source, amount, recordType, time, content)
                }
            }
        }
    }

    private fun parseRecordType(notificationContent: String): String {
        val isExpress = "(扣款|支付)".toRegex().containsMatchIn(notificationContent)
        // The "扣款|支付" test runs first, so text containing both "支付" and "转入" yields "支出"; text
        // with neither group yields "".
        return when {
            isExpress -> {
                "支出"
            }
            "(收入|存入|转入|入账)".toRegex().containsMatchIn(notificationContent) -> {
                "收入"
            }
            else -> {
                ""
            }
        }
    }

}
