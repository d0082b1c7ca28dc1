/*
 * Posts the app's notifications on three channels in one group: an ongoing quiet notice for the
 * payment-notification listener, one alert per recognized payment that opens a prefilled record
 * editor, and a daily reminder that opens the splash page. Each sender calls createChannel first,
 * so its channel and group exist before Notification.Builder names the channel id. The system
 * service is fetched again through BaseApplication on every access.
 */
package com.dorrovik.money.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import com.dorrovik.basic.BaseApplication
import com.dorrovik.basic.R as BasicR
import com.dorrovik.money.module.record.create.RecordCreateActivity
import com.dorrovik.money.module.splash.SplashActivity

/**
 * 通知管理: 通知渠道, 通知监听服务的前台通知, 识别到的支付记录提醒, 定时记账提醒
 */
object NotificationsManager {
    // 分组
    private const val groupId = "Service_Notification_Group"
    private const val groupName = "服务提醒"

    // 通知监听服务渠道
    private const val monitorChannelId = "Monitor_Notification_Channel"

    // 支付记录渠道
    private const val recordChannelId = "Record_Notification_Channel"

    // 定时提醒渠道
    private const val remindChannelId = "Remind_Notification_Channel"

    // 定时提醒通知Id, 每天只保留一条
    private const val remindNotificationId = 98

    /**
     * This is looked up on every read and not cached; the !! throws if the lookup returns null.
     */
    private val notificationManager: NotificationManager
        get() = BaseApplication.getInstance().getSystemService(NotificationManager::class.java)!!

    /**
     * 新建通知渠道(已存在时只更新名称和描述)
     */
    fun createChannel(
        groupId: String,
        groupName: String,
        channelId: String,
        channelName: String,
        description: String,
        importance: Int
    ) {
        notificationManager.createNotificationChannelGroup(NotificationChannelGroup(groupId, groupName))
        // The importance counts only when this channel id is first created; later calls with
        // another importance leave the existing channel's importance unchanged.
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.description = description
        // Joins the group created just above, which is why the group call comes first.
        channel.group = groupId
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * 通知监听服务的前台通知
     */
    fun createForegroundNotification(): Notification {
        // IMPORTANCE_LOW posts this ongoing notice without sound or heads-up.
        createChannel(
            groupId, groupName, monitorChannelId, "自动记账", "识别支付通知",
            NotificationManager.IMPORTANCE_LOW
        )
        return Notification.Builder(BaseApplication.getInstance(), monitorChannelId)
            .setSmallIcon(BasicR.mipmap.icon_launcher_money)
            .setContentTitle("自动记账")
            .setContentText("正在识别支付通知")
            .setOngoing(true)
            .build()
    }

    /**
     * 识别到一笔支付: 发出记账通知, 点击后打开已填好的记账页, 保存后入账
     *
     * @param type "income", "expenses" 或 "" (未知时记账页按支出处理)
     * @param time yyyy-MM-dd HH:mm:ss
     */
    fun saveRecord(
        id: Int,
        source: String,
        amount: Double,
        type: String,
        time: String,
        content: String
    ) {
        createChannel(
            groupId, groupName, recordChannelId, "自动记账", "识别到的支付记录",
            NotificationManager.IMPORTANCE_HIGH
        )
        // The extras carry a prefilled record. Remarks join source and content, e.g. source "A"
        // and content "paid 5" give "A paid 5", and From = "Notify" records where the editor was
        // opened from. NEW_TASK is needed because this starts from the application context.
        val intent = Intent(BaseApplication.getInstance(), RecordCreateActivity::class.java)
            .putExtra("ValueType", "Part")
            .putExtra("Type", type)
            .putExtra("Amount", amount)
            .putExtra("Time", time)
            .putExtra("Remarks", "$source $content")
            .putExtra("From", "Notify")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // 每条通知用自己的Id做请求码, 否则多条通知会共用同一份extras
        val pendingIntent = PendingIntent.getActivity(
            BaseApplication.getInstance(), id, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Any type other than "income", "" included, gets the expenses title, e.g. type "" and
        // amount 12.5 give "支出 ¥12.5".
        val title = if (type == "income") "收入 ¥$amount" else "支出 ¥$amount"
        val notification = Notification.Builder(BaseApplication.getInstance(), recordChannelId)
            .setSmallIcon(BasicR.mipmap.icon_launcher_money)
            .setContentTitle("$source $title")
            .setContentText(content)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // Posting again with the same id replaces that notification instead of adding another.
        notificationManager.notify(id, notification)
    }

    /**
     * 定时记账提醒, 点击打开应用
     */
    fun sendRemindNotification() {
        createChannel(
            groupId, groupName, remindChannelId, "记账提醒", "每日定时记账提醒",
            NotificationManager.IMPORTANCE_HIGH
        )
        val intent = Intent(BaseApplication.getInstance(), SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The fixed request code and notification id make repeated reminders reuse one
        // PendingIntent and replace each other, so at most one reminder shows.
        val pendingIntent = PendingIntent.getActivity(
            BaseApplication.getInstance(), remindNotificationId, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification = Notification.Builder(BaseApplication.getInstance(), remindChannelId)
            .setSmallIcon(BasicR.mipmap.icon_launcher_money)
            .setContentTitle("记账提醒")
            .setContentText("记得记下今天的每一笔收支")
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        notificationManager.notify(remindNotificationId, notification)
    }
}
