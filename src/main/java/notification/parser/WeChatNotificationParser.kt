/*
 * Records WeChat Pay notifications. parse passes non-blank text and the title to handleContent,
 * which acts only when the title contains 微信支付. It saves income with the parsed amount, or a
 * payment with amount 0.0. Unlike the other parsers, the saved description is a fixed label rather
 * than the notification text.
 */
package notification.parser

import android.app.Notification
import app.util.Logger
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.manager.NotificationsManager

/**
 * Support WeChat Android notification parsing
 */
class WeChatNotificationParser() : NotificationParser() {

    private val logTag = this::class.java.simpleName
    private val providerName = "微信"
    /**
     * The amount must follow 微信支付收款 directly and end with 元. For example, '微信支付收款8.80元' gives 8.8.
     */
    private val incomeRegex = "微信支付收款(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?元"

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
        notification: Notification
    ) {
        // Notifications whose title lacks 微信支付 are ignored here, whatever their text.
        if (title.contains("微信支付")) {
            // 收款
            if (Regex(incomeRegex).containsMatchIn(content)) {
                extractAmount(incomeRegex, content)?.let {
                    Logger.log(logTag, "微信支付收款: $it")
                    NotificationsManager.saveRecord(
                        id,
                        providerName,
                        it,
                        "income",
                        time,
                        "微信支付收款"
                    )
                }
            }
            // 付款凭证，金额未知
            else if (content.contains("微信支付凭证")) {
                // This branch is only reached when the text does not match incomeRegex, so a
                // receipt that also contains a received amount is saved as income instead.
                Logger.log(logTag, "微信支付付款")
                NotificationsManager.saveRecord(
                    id,
                    providerName,
                    0.0,
                    "expenses",
                    time,
                    "微信支付付款"
                )
            }
        }
    }

}
