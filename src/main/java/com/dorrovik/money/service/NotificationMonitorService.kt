/*
 * Listens to notifications posted by other apps and passes each one to a parser picked by the
 * posting package name, while running as a foreground service. onNotificationPosted checks that
 * the notification, package name and extras are present, then asks getHandler for a parser.
 * getHandler looks in the handlers map first and otherwise asks NotificationParserFactory. A null
 * parser means the notification is dropped.
 */
package com.dorrovik.money.service

import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.util.Logger
import com.dorrovik.money.manager.NotificationsManager
import notification.parser.NotificationParser
import notification.parser.NotificationParserFactory

/**
 * 通知结果监听器
 */
class NotificationMonitorService : NotificationListenerService() {
    private val className = NotificationMonitorService::class.java.simpleName

    /**
     * Foreground notification id, distinct from the 96 used by the quick-entry service.
     */
    private val foregroundId = 97
    // 申明Handle对象
    private val handlers: HashMap<String, NotificationParser> = HashMap()

    /**
     * 获取或者新建Handle对象
     */
    private fun getHandler(packageName: String): NotificationParser? {
        // A missing key and a key mapped to null both fall through to the factory.
        val h =
            if (handlers.containsKey(packageName)) handlers[packageName] else null
        return h ?: NotificationParserFactory.createParser(packageName)
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log(className,"ServiceCreate!")
        // 开启前台服务
        startForeground(
            foregroundId,
            NotificationsManager.createForegroundNotification()
        )
    }

    /**
     * 接收到消息
     */
    override fun onNotificationPosted(statusBarNotification: StatusBarNotification?) {
        super.onNotificationPosted(statusBarNotification)
        // Extras must be non-null for parsing to happen, although the parser receives the id, the
        // package and the whole Notification rather than the extras.
        statusBarNotification?.notification?.let { notification ->
            statusBarNotification.packageName?.let { pkgName ->
                notification.extras?.let { extra ->
                    // 获取应用包对应的解析器
                    val handler =
                        getHandler(pkgName)
                    // 校验消息解析器后分发消息
                    handler?.parse(
                        statusBarNotification.id, pkgName,
                        notification
                    )
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }
}
