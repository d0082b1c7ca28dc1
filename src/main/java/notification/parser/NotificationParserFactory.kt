/*
 * Maps a notification's source package name to a parser; each call builds a new instance.
 */
package notification.parser

import android.provider.Telephony
import com.dorrovik.basic.BaseApplication

/**
 * Match all supported Android notifications
 */
object NotificationParserFactory {
    private fun getDefaultSmsPackage(): String? =
        Telephony.Sms.getDefaultSmsPackage(BaseApplication.getInstance())

    fun createParser(packageName: String): NotificationParser {
        // System-level check: Determine if it is the default SMS application
        return when {
            packageName == "com.eg.android.AlipayGphone" -> {
                AlipayNotificationParser()
            }

            packageName == "com.tencent.mm" -> {
                WeChatNotificationParser()
            }

            packageName == "com.cmbchina.ccd.pluto.cmbActivity" || packageName == "cmb.pb" -> {
                CmbNotificationParser()
            }

            packageName == "com.xiaomi.xmsf" -> {
                // 小米推送服务，通知消息由招商银行发出
                XiaomiNotificationParser()
            }

            packageName == getDefaultSmsPackage() -> {
                SmsNotificationParser()
            }

            else -> {
                DefaultNotificationParser()
            }

        }
    }

}
