/*
 * Recognises this bank's account notifications and saves each one as an income or expense record.
 * parse reads the title and text from the extras and sends non-blank text to handleContent.
 * handleContent checks six patterns in order and stops at the first that matches, saving a record
 * only if an amount can be read from it. The full notification text is stored with the record, and
 * every notification with extras is logged afterwards.
 */
package notification.parser

import android.app.Notification
import app.util.Logger
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.manager.NotificationsManager

/**
 * 招商银行 Android 通知解析类
 */
class CmbNotificationParser() : NotificationParser() {
    private val logTag = this::class.java.simpleName
    private val bankName = "招商银行"
    private val refundRegex = "账户收到(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元还款" // expenses
    private val consumeRegex = "有一笔人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元的消费已成功" // expenses
    /**
     * This pattern has no trailing 元, so the amount is accepted whether or not the unit follows
     * it.
     */
    private val quickPayRegex = "快捷支付扣款，人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?" // expenses
    // 支出人民币 632.09 元
    private val paymentRegex = "支出人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元" // expenses
    private val transferInRegex = "入账人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元" // income
    private val transferOutRegex = "转出人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元" // expenses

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

    /**
     * The else-if order matters when text matches several patterns: repayment wording is checked
     * first, then purchase, quick-pay, payment, incoming and outgoing transfer wording.
     */
    private fun handleContent(
        id: Int,
        title: String,
        content: String,
        time: String,
        packageName: String,
        notification: Notification,
    ) {
        // 账户收到 115.94 元还款
        if (Regex(refundRegex).containsMatchIn(content)) {
            // A repayment into the card account is stored with type expenses, the same type as
            // purchases.
            extractAmount(refundRegex, content)?.let {
                Logger.log(logTag, "招商银行信用卡还款: $it")
                NotificationsManager.saveRecord(
                    id,
                    bankName,
                    it,
                    "expenses",
                    time,
                    content
                )
            }
        }
        // 你的信用卡账户（1234）有一笔人民币169.00元的消费已成功
        else if (Regex(consumeRegex).containsMatchIn(content)) {
            // The pattern starts after the card tail number. For
            // '你的信用卡账户（1234）有一笔人民币169.00元的消费已成功', extractAmount searches only
            // '有一笔人民币169.00元的消费已成功' and returns 169.0 rather than 1234.
            extractAmount(consumeRegex, content)?.let {
                Logger.log(logTag, "招商银行信用卡消费: $it")
                NotificationsManager.saveRecord(
                    id,
                    bankName,
                    it,
                    "expenses",
                    time,
                    content
                )
            }
        }
        // 您尾号为3456的借记卡于快捷支付扣款，人民币95.00元
        else if (Regex(quickPayRegex).containsMatchIn(content)) {
            // The same two-step extraction applies here. In '您尾号为3456的借记卡于快捷支付扣款，人民币95.00元', the
            // tail number 3456 lies outside the pattern match, so the amount read is 95.0.
            extractAmount(quickPayRegex, content)?.let {
                Logger.log(logTag, "招商银行快捷扣款: $it")
                NotificationsManager.saveRecord(
                    id,
                    bankName,
                    it,
                    "expenses",
                    time,
                    content
                )
            }
        }
        // 支出人民币 632.09 元
        else if (Regex(paymentRegex).containsMatchIn(content)) {
            extractAmount(paymentRegex, content)?.let {
                Logger.log(logTag, "招商银行支付: $it")
                NotificationsManager.saveRecord(
                    id,
                    bankName,
                    it,
                    "expenses",
                    time,
                    content
                )
            }
        }
        // 入账人民币 6.00 元
        else if (Regex(transferInRegex).containsMatchIn(content)) {
            // This is the only income branch. Both transfer branches log the same message and
            // differ only in the saved type.
            extractAmount(transferInRegex, content)?.let {
                Logger.log(logTag, "招商银行转账: $it")
                NotificationsManager.saveRecord(
                    id,
                    bankName,
                    it,
                    "income",
                    time,
                    content
                )
            }
        }
        // 转出人民币 5639.79 元
        else if (Regex(transferOutRegex).containsMatchIn(content)) {
            extractAmount(transferOutRegex, content)?.let {
                Logger.log(logTag, "招商银行转账: $it")
                NotificationsManager.saveRecord(
                    id,
                    bankName,
                    it,
                    "expenses",
                    time,
                    content
                )
            }
        }
    }
}
