/*
 * Runs a foreground service whose notification is a custom quick-entry panel with three tap
 * targets: record income, record an expense, or open MainActivity for the chart entry.
 * buildNotification first has NotificationsManager create a high-importance channel. It then
 * inflates a RemoteViews layout and attaches one immutable PendingIntent to each button. The
 * launcher bitmap is added as the large icon only if it decodes. onCreate builds this notification
 * and promotes the service to the foreground. Binding is not supported, and START_NOT_STICKY
 * leaves the service stopped after the system kills it.
 */
package com.dorrovik.money.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.IBinder
import android.widget.RemoteViews
import app.util.Logger
import com.dorrovik.basic.BaseApplication
import com.dorrovik.basic.R as BasicR
import com.dorrovik.money.R
import com.dorrovik.money.manager.NotificationsManager
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.module.record.create.RecordCreateActivity

/**
 * 极速记账通知服务
 */
class QuickEntryNotificationService : Service() {
    private val className = QuickEntryNotificationService::class.java.simpleName

    /**
     * Distinct from the monitor service's 97.
     */
    private val foregroundId = 96
    // 分组Id
    private val groupId = "Service_Notification_Group"

    // 分组名
    private val groupName = "服务提醒"

    // 渠道Id
    private val channelId = "Quick_Notification_Channel"

    // 渠道名
    private val channelName = "快捷入口通知"

    // 渠道描述
    private val channelDescription = "通知栏快捷入口"

    // 收入请求码
    private val incomeRequestCode = 0x80

    // 支出请求码
    private val expensesRequestCode = 0x81

    // 图表请求码
    private val chartRequestCode = 0x82


    /**
     * 新建Notification对象
     */
    private fun buildNotification(): Notification {
        // The channel is created before the builder references channelId, so the notification has
        // a registered channel to post on.
        NotificationsManager.createChannel(
            groupId,
            groupName,
            channelId,
            channelName,
            channelDescription,
            NotificationManager.IMPORTANCE_HIGH
        )
        val builder =
            Notification.Builder(
                BaseApplication.getInstance(),
                channelId
            )
        // A decoding exception is caught and yields null, so the notification is still built, only
        // without a large icon.
        val icon = try {
            BitmapFactory.decodeResource(
                BaseApplication.getInstance().resources,
                BasicR.mipmap.icon_launcher_money
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // 初始化通知
        val contentView = RemoteViews(
            BaseApplication.getInstance().packageName,
            R.layout.notification_quick_entry
        )
        // 设置收入点击事件
        val incomeIntent = Intent(BaseApplication.getInstance(), RecordCreateActivity::class.java)
        // The extras go to RecordCreateActivity as they stand. Between the income and expense
        // intents only "Type" differs.
        incomeIntent.putExtra("Type", "income")
        incomeIntent.putExtra("From", "Notify")
        incomeIntent.putExtra("ValueType", "Part")
        // Both record intents target the same activity and differ only in extras, which
        // PendingIntent matching ignores. The request codes 0x80 and 0x81 keep them as two
        // separate PendingIntents instead of one shared one.
        val incomePendingIntent =
            PendingIntent.getActivity(
                BaseApplication.getInstance(),
                incomeRequestCode, incomeIntent, PendingIntent.FLAG_IMMUTABLE
            )
        contentView.setOnClickPendingIntent(R.id.ll_notification_income, incomePendingIntent)
        // 设置支出点击事件
        val expensesIntent = Intent(BaseApplication.getInstance(), RecordCreateActivity::class.java)
        expensesIntent.putExtra("Type", "expenses")
        expensesIntent.putExtra("From", "Notify")
        expensesIntent.putExtra("ValueType", "Part")
        val expensesPendingIntent = PendingIntent.getActivity(
            BaseApplication.getInstance(),
            expensesRequestCode, expensesIntent, PendingIntent.FLAG_IMMUTABLE
        )
        contentView.setOnClickPendingIntent(R.id.ll_notification_expenses, expensesPendingIntent)
        // 设置图表点击事件
        val chartIntent = Intent(BaseApplication.getInstance(), MainActivity::class.java)
        // Index 1 is handed to MainActivity for the chart button.
        chartIntent.putExtra("Index", 1)
        val chartPendingIntent = PendingIntent.getActivity(
            BaseApplication.getInstance(),
            chartRequestCode, chartIntent, PendingIntent.FLAG_IMMUTABLE
        )
        contentView.setOnClickPendingIntent(R.id.ll_notification_chart, chartPendingIntent)
        // 设置通知
        builder.setSmallIcon(BasicR.mipmap.icon_launcher_money)
            .setCustomContentView(contentView)
            .setWhen(System.currentTimeMillis())
        // Runs only when decoding produced a bitmap. decodeResource can also return null without
        // throwing.
        icon?.apply {
            builder?.setLargeIcon(this)
        }
        return builder.build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log(className, "FastEntryNotificationServiceCreate")
        // 开启前台服务
        startForeground(
            foregroundId,
            buildNotification()
        )
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The service is not recreated after being killed unless something starts it again.
        return START_NOT_STICKY
    }
}
