/*
 * Turns bank payment notifications into bookkeeping records. handleNotification reads the title,
 * text and post time from the extras, parses only non-blank text, and saves and logs every
 * notification that has extras. handleNotificationContent checks six amount patterns in a fixed
 * order. Only the first pattern found in the text is used, and that branch alone decides whether
 * the record is labelled "收入" or "支出".
 */
package com.dorrovik.money.service.monitor

import android.app.Notification
import android.app.Notification.EXTRA_TEXT
import android.app.Notification.EXTRA_TITLE
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.manager.NotificationsManager
import com.dorrovik.money.utils.Logger

class CmbChinaNotificationMonitor: NotificationMonitor() {

    private val tag = CmbChinaNotificationMonitor::class.java.simpleName
    private val source = "招商银行"
    /**
     * All patterns share one amount form: 0 or a number without leading zeros, then optionally a
     * dot and up to two digits. For example, "入账人民币300.5元" matches cmbTransferRegex with amount
     * text 300.5.
     */
    private val creditCardPaymentRegex = "账户收到(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元还款"
    private val expensesRegex = "有一笔人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元的消费已成功"
    /**
     * Unlike the others, this pattern has no trailing 元, so it matches as soon as the amount
     * digits follow the prefix.
     */
    private val cmbExpressPaymentRegex = "快捷支付扣款，人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?"
    private val cmbPaymentRegex = "支出人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元"
    private val cmbTransferRegex = "入账人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元"
    private val cmbTransferOutRegex = "转出人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元"

    /**
     * 处理招商银行通知
     */
    override fun handleNotification(id: Int, packageName: String, notification: Notification) {
        val bundle = notification.extras
        // Empty extras end handling here, so such notifications are never saved.
        if (bundle.isEmpty){
            return
        }
        val notificationTitle = bundle.getString(EXTRA_TITLE, "")
        val notificationContent = bundle.getString(EXTRA_TEXT, "")
        val notificationTime = TimeHelper.formatNotificationDateTime(notification.`when`)
        // Blank text skips parsing but still reaches saveNotification below.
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
     * 解析招行通知记录
     */
    override fun handleNotificationContent(
        id: Int,
        title: String,
        content: String,
        time: String,
        packageName: String,
        notification: Notification
    ) {
        // 信用卡还款
        if (content.contains(Regex(creditCardPaymentRegex))){
            // A match whose amount cannot be parsed shows nothing, and the else-if chain stops
            // here rather than trying later patterns.
            parseContentAmount(creditCardPaymentRegex, content)?.let {
                Logger.e(tag, "招商银行信用卡还款: $it")
                // Credit card repayments are recorded as "支出", the same label used for purchases.
                NotificationsManager.showRecordNotification(id, source, it, "支出", time, content)
            }
        }
        // 信用卡消费
        else if (content.contains(Regex(expensesRegex))) {
            parseContentAmount(expensesRegex, content)?.let {
                Logger.e(tag, "招商银行信用卡消费: $it")
                NotificationsManager.showRecordNotification(id, source, it, "支出", time, content)
            }
        }
        // 快捷支付扣款
        else if (content.contains(Regex(cmbExpressPaymentRegex))) {
            parseContentAmount(cmbExpressPaymentRegex, content)?.let {
                Logger.e(tag, "招商银行快捷扣款: $it")
                NotificationsManager.showRecordNotification(id, source, it, "支出", time, content)
            }
        }
        // 储蓄卡支出
        else if (content.contains(Regex(cmbPaymentRegex))){
            parseContentAmount(cmbPaymentRegex, content)?.let {
                Logger.e(tag, "招商银行支付: $it")
                NotificationsManager.showRecordNotification(id, source, it, "支出", time, content)
            }
        }
        // 储蓄卡入账
        else if (content.contains(Regex(cmbTransferRegex))){
            parseContentAmount(cmbTransferRegex, content)?.let {
                Logger.e(tag, "招商银行转账: $it")
                // Deposits are the only branch in this chain labelled "收入".
                NotificationsManager.showRecordNotification(id, source, it, "收入", time, content)
            }
        }
        // 储蓄卡转出
        else if (content.contains(Regex(cmbTransferOutRegex))){
            // Outgoing transfers are checked last, so text that also matches an earlier pattern is
            // recorded by that branch instead.
            parseContentAmount(cmbTransferOutRegex, content)?.let {
                Logger.e(tag, "招商银行转账: $it")
                NotificationsManager.showRecordNotification(id, source, it, "支出", time, content)
            }
        }

    }

}
