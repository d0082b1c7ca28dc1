/*
 * Builds a new NotificationMonitor on every call, chosen by the posting app's package name. Fixed
 * names map to their own monitors, the default SMS app maps to MessagesNotificationMonitor, and
 * anything else falls to DefaultNotificationMonitor.
 */
package com.dorrovik.money.service.monitor

import android.provider.Telephony

import com.dorrovik.money.base.BaseApplication

/**
 * 解析通知的服务工厂类
 */
object NotificationMonitorFactory {
    fun requestNotificationHandler(packageName: String): NotificationMonitor {
        return if ("com.eg.android.AlipayGphone" == packageName) {
            AlipayNotificationMonitor()
        } else if ("com.tencent.mm" == packageName) {
            WeChatNotificationMonitor()
        } else if (packageName == "com.cmbchina.ccd.pluto.cmbActivity" || packageName == "cmb.pb") {
            CmbChinaNotificationMonitor()
        } else if ("com.xiaomi.xmsf" == packageName) {
            MiPushNotificationMonitor()
        } else if (requestMessagesPackageName() == packageName) {
            MessagesNotificationMonitor()
        } else {
            DefaultNotificationMonitor()
        }
    }

    /**
     * 获取默认短信package
     */
    private fun requestMessagesPackageName(): String? {
        return Telephony.Sms.getDefaultSmsPackage(BaseApplication.application)
    }
}
