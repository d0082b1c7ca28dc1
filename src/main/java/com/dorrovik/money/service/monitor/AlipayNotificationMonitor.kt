/*
 * Turns payment notifications into bookkeeping records. handleNotification pulls the title, text
 * and post time from the notification extras and hands non-blank text to
 * handleNotificationContent, then saves and logs the notification. handleNotificationContent tests
 * the text against the patterns below in a fixed order. On the first match it passes the parsed
 * amount and a "收入" or "支出" label to NotificationsManager.showRecordNotification.
 */
package com.dorrovik.money.service.monitor

import android.app.Notification
import android.app.Notification.EXTRA_TEXT
import android.app.Notification.EXTRA_TITLE
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.manager.NotificationsManager
import com.dorrovik.money.utils.Logger

class AlipayNotificationMonitor: NotificationMonitor() {

    private val tag = AlipayNotificationMonitor::class.java.simpleName
    private val source = "支付宝"
    /**
     * Each amount pattern accepts 0 or a number without leading zeros, optionally followed by a
     * dot and up to two digits; for example, "你有一笔12.50元的支出" matches with amount text 12.50.
     */
    private val transferAccountsRegex = "你有一笔(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元的支出"
    private val paymentCodeRegex = "成功付款(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元"
    private val cashierRegex = "向你付款(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元"

    /**
     * 处理支付宝通知
     */
    override fun handleNotification(id: Int, packageName: String, notification: Notification) {
        val bundle = notification.extras
        // A notification with no extras is neither parsed nor saved.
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
        // Saving runs for every notification with extras, even when the text was blank and nothing
        // was parsed.
        saveNotification(id, packageName, notification)
        Logger.e(tag, "Notification Title = $notificationTitle, Content = $notificationContent, time = $notificationTime")
    }

    override fun handleNotificationContent(
        id: Int,
        title: String,
        content: String,
        time: String,
        packageName: String,
        notification: Notification
    ) {
        // 转账支出
        if (content.contains(Regex(transferAccountsRegex))) {
            // When parseContentAmount returns null, no record is shown, and no later branch is
            // tried because the else-if chain has already been entered.
            parseContentAmount(transferAccountsRegex, content)?.let {
                Logger.e(tag, "支付宝转账通知: $it")
                NotificationsManager.showRecordNotification(id, source, it, "支出", time, content)
            }
        }
        // 付款码支付
        else if (content.contains(Regex(paymentCodeRegex))){
            parseContentAmount(paymentCodeRegex, content)?.let {
                Logger.e(tag, "支付宝付款码支付通知: $it")
                NotificationsManager.showRecordNotification(id, source, it, "支出", time, content)
            }
        }
        // 收款
        else if (content.contains(Regex(cashierRegex))){
            parseContentAmount(cashierRegex, content)?.let {
                Logger.e(tag, "支付宝收款通知: $it")
                NotificationsManager.showRecordNotification(id, source, it, "收入", time, content)
            }
        }
        // 转账到账，通知中不含金额
        else if(content.contains("向你转了1笔钱")){
            Logger.e(tag, "支付宝转账通知！")
            // This text carries no amount, so the record is shown as "收入" with 0.0.
            NotificationsManager.showRecordNotification(id, source, 0.0, "收入", time, content)
        }
    }
}
