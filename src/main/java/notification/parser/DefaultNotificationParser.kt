/*
 * Fallback parser for packages without a dedicated parser. It reads the title, text and post time
 * like the others, but handleContent does nothing, so no record is saved and the notification is
 * only logged.
 */
package notification.parser

import android.app.Notification
import app.util.Logger
import com.dorrovik.money.helper.LocalDateHelper

/**
 * 默认的 Android 通知解析类
 */
class DefaultNotificationParser() : NotificationParser() {
    private val logTag = this::class.java.simpleName

    override fun parse(id: Int, packageName: String, notification: Notification) {
        val extras = notification.extras
        // Empty extras skip both content handling and logging.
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
     * The body is empty, so non-blank text that reaches this point is discarded.
     */
    private fun handleContent(
        id: Int,
        title: String,
        content: String,
        time: String,
        packageName: String,
        notification: Notification
    ) {

    }

}
