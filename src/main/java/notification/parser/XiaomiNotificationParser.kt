/*
 * Handles notifications delivered through the push service package and records only quick-pay
 * debit messages, as expenses with the amount taken after 人民币. parse extracts the title, text and
 * post time as the other parsers do, and logs every notification whose extras are not empty.
 */
package notification.parser

import android.app.Notification
import app.util.Logger
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.manager.NotificationsManager

/**
 * Support 小米 Android 通知解析
 */
class XiaomiNotificationParser() : NotificationParser() {
    private val logTag = this::class.java.simpleName
    private val sourceName = ""
    /**
     * Same pattern as in CmbNotificationParser. With no trailing unit, '快捷支付扣款，人民币95.00元' yields
     * 95.0 from the digits after 人民币.
     */
    private val quickPayRegex = "快捷支付扣款，人民币(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?" // expenses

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
        // Any other text pushed through this package produces no record.
        if (Regex(quickPayRegex).containsMatchIn(content)) {
            extractAmount(quickPayRegex, content)?.let {
                Logger.log(logTag, "小米推送-招商银行快捷扣款: $it")
                NotificationsManager.saveRecord(
                    id,
                    sourceName,
                    it,
                    "expenses",
                    time,
                    content
                )
            }
        }
    }
}
