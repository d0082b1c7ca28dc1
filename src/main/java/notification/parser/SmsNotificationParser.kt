/*
 * Reads bank messages shown by the default SMS app and saves them as records. parse hands
 * non-blank text to handleContent. handleContent requires the word 银行, asks
 * NotificationMonitorHelper for a bank name, extracts the amount after 人民币, and sets the type by
 * keyword before saving. If the bank name or the amount comes back null, nothing is saved.
 */
package notification.parser

import android.app.Notification
import app.util.Logger
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.manager.NotificationsManager
import com.dorrovik.money.service.monitor.NotificationMonitorHelper

/**
 * Support 短信类型 Android 通知解析
 */
class SmsNotificationParser() : NotificationParser() {
    private val logTag = this::class.java.simpleName
    /**
     * Overwritten on each recognised message, so it holds the last bank name found, not a
     * per-message value.
     */
    private var bankName = ""
    /**
     * The trailing 元 is optional, and the match starts at 人民币, so card tail numbers earlier in the
     * text are not read as the amount.
     */
    private val cnyAmountRegex = "人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元?" // income and expenses， 1 digit is zero also meaningful

    override fun parse(id: Int, packageName: String, notification: Notification) {
        val extras = notification.extras
        if (!extras.isEmpty) {
            val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: ""
            val content = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: ""
            val time = LocalDateHelper.formatEpochMillis(notification.`when`)

            if (content!!.isNotEmpty() && content.isNotBlank()) {
                handleContent(id, title!!, content, time, packageName, notification)
            }

            logNotification(id, packageName, notification)

            Logger.log(logTag, "Notification Title = $title, Content = $content, time = $time")
        }
    }

    private fun handleContent(
        id: Int,
        title: String,
        content: String,
        time: String,
        packageName: String,
        notification: Notification,
    ) {
        if (!content.contains("银行")) {
            return
        }
        // 从短信通知内容识别银行
        NotificationMonitorHelper.extractBankName(content)?.let { name ->
            bankName = name
            // 提取金额
            extractAmount(cnyAmountRegex, content)?.let { amount ->
                // 通过关键词匹配区分消费类型
                val type = detectType(content)
                NotificationsManager.saveRecord(id, bankName, amount, type, time, content)
            }
        }
    }

    private fun detectType(content: String): String {
        // Expense keywords are tested first, so text containing both 支付 and 入账 is saved as
        // expenses. Text with neither keyword is saved with the type set to an empty string.
        return if (Regex("(扣款|支付)").containsMatchIn(content)) "expenses"
        else if (Regex("(收入|存入|转入|入账)").containsMatchIn(content)) "income"
        else ""
    }

}
