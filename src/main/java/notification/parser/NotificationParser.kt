/*
 * Shared base for the per-app notification parsers. Subclasses implement parse, use extractAmount
 * to pull a decimal amount out of text, and call logNotification to write one diagnostic line per
 * notification.
 */
package notification.parser

import android.app.Notification
import app.util.Logger
import com.dorrovik.money.helper.LocalDateHelper
import java.util.regex.Pattern

/**
 * This notification parser should match all supports apps
 */
abstract class NotificationParser() {
    private val parserTag = NotificationParser::class.java.simpleName
    protected val amountRegex = "(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?" // allow up to 2 decimal places

    abstract fun parse(id: Int, packageName: String, notification: Notification)

    /**
     * Searches in two steps. It finds the first match of the caller's pattern, then the first
     * amountRegex match inside that matched text, so digits outside the phrase are ignored. For
     * example, '有一笔人民币169.00元' yields 169.0. Null content, no match, or any exception yields null.
     */
    protected fun extractAmount(regex: String, content: String?): Double? {
        content ?: return null
        try {
            val matcher = Pattern.compile(regex).matcher(content)
            if (matcher.find()) {
                // Take the amount out of the text matched by the given regex
                val amountMatcher = Pattern.compile(amountRegex).matcher(matcher.group())
                if (amountMatcher.find()) {
                    return amountMatcher.group().toDouble()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    protected fun logNotification(notifyId: Int, packageName: String, notification: Notification) {
        // Notifications posted by this app's own package are not logged.
        if (packageName != "com.dorrovik.money") {
            val extras = notification.extras ?: return
            val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: ""
            val content = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: ""
            val time = LocalDateHelper.formatEpochMillis(notification.`when`)
            // NotifyId adds the Long post time to the id and converts the sum to Int, keeping only
            // its low 32 bits.
            Logger.log(parserTag, "通知栏获取到的消息: Title=$title, Content=$content, NotifyId=${(notifyId + notification.`when`).toInt()}, NotifyTime=$time, TickerText=${notification.tickerText}, Group=${notification.group}, Channel=${notification.channelId}, Category=${notification.category}, PackageName=$packageName")
        }
    }
}
