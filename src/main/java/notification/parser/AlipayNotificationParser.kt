/*
 * Turns Alipay notification text into income or expense records. parse reads the title and text
 * from the notification extras and formats the post time. It passes non-blank text to
 * handleContent, which tries its patterns in a fixed order and saves at most one record through
 * NotificationsManager. Amounts come from the shared extractAmount helper. Every notification with
 * non-empty extras is also logged, whether or not a record was saved.
 */
package notification.parser

import android.app.Notification
import app.util.Logger
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.manager.NotificationsManager

/**
 * Support Alipay Android notification parsing
 */
class AlipayNotificationParser() : NotificationParser() {
    private val logTag = this::class.java.simpleName
    private val providerName = "支付宝"
    /**
     * Each pattern embeds the base class amount syntax: a whole part with no leading zero, or a
     * lone 0, followed by up to two decimals. So '你有一笔12.50元的支出' matches, and 12.5 is read from
     * it.
     */
    private val expenseRegex = "你有一笔(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元的支出" // expenses
    private val paymentRegex = "成功付款(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元" // expenses
    private val incomeRegex = "向你付款(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元" // income

    override fun parse(id: Int, packageName: String, notification: Notification) {
        val extras = notification.extras
        // When the extras are empty, content handling and both log calls are skipped.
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
        notification: Notification
    ) {
        // The branches are exclusive and tried in this order, so text matching several patterns is
        // saved only under the first. If a pattern matches but extractAmount returns null, nothing
        // is saved and later branches are not tried.
        if (Regex(expenseRegex).containsMatchIn(content)) {
            extractAmount(expenseRegex, content)?.let {
                Logger.log(logTag, "支付宝转账通知: $it")
                NotificationsManager.saveRecord(
                    id,
                    providerName,
                    it,
                    "expenses",
                    time,
                    content
                )
            }
        } else if (Regex(paymentRegex).containsMatchIn(content)) {
            extractAmount(paymentRegex, content)?.let {
                Logger.log(logTag, "支付宝付款码支付通知: $it")
                NotificationsManager.saveRecord(
                    id,
                    providerName,
                    it,
                    "expenses",
                    time,
                    content
                )
            }
        } else if (Regex(incomeRegex).containsMatchIn(content)) {
            extractAmount(incomeRegex, content)?.let {
                Logger.log(logTag, "支付宝收款通知: $it")
                NotificationsManager.saveRecord(
                    id,
                    providerName,
                    it,
                    "income",
                    time,
                    content
                )
            }
        } else if (content.contains("向你转了1笔钱")) {
            Logger.log(logTag, "支付宝转账通知！")
            NotificationsManager.saveRecord(
                id,
                providerName,
                0.0,
                "income",
                time,
                content
            )
        }
    }
}
