package com.dorrovik.money.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.service.notification.StatusBarNotification
import android.text.SpannableString
import androidx.test.core.app.ApplicationProvider
import com.dorrovik.money.DataTestApp
import com.dorrovik.money.module.record.create.RecordCreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTelephony
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class NotificationMonitorServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val notificationManager = context.getSystemService(NotificationManager::class.java)
    private val service = Robolectric.buildService(NotificationMonitorService::class.java).create().get()
    private val postTime = LocalDateTime.of(2026, 12, 17, 12, 30, 5)
        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private var nextId = 1

    @Before
    fun setUp() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.mms")
    }

    /**
     * Posts a notification of [pkg] to the listener, its texts as spanned CharSequences as apps post
     * them; returns the content intent of the record prompt it gave, if any.
     */
    private fun post(pkg: String, text: CharSequence?, title: CharSequence = "通知"): Intent? {
        val id = nextId++
        val notification = Notification.Builder(context, "any")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(SpannableString(title))
            .setContentText(text?.let { SpannableString(it) })
            .setWhen(postTime)
            .build()
        service.onNotificationPosted(
            StatusBarNotification(pkg, pkg, id, null, 0, 0, 0, notification, Process.myUserHandle(), postTime)
        )
        val prompt = shadowOf(notificationManager).getNotification(id) ?: return null
        return shadowOf(prompt.contentIntent).savedIntent
    }

    private fun assertPrompt(intent: Intent?, type: String, amount: Double, remarks: String) {
        intent!!
        assertEquals(RecordCreateActivity::class.java.name, intent.component!!.className)
        assertEquals("Part", intent.getStringExtra("ValueType"))
        assertEquals(type, intent.getStringExtra("Type"))
        assertEquals(amount, intent.getDoubleExtra("Amount", -1.0), 0.001)
        assertEquals("2026-12-17 12:30:05", intent.getStringExtra("Time"))
        assertEquals(remarks, intent.getStringExtra("Remarks"))
    }

    @Test
    fun startsInForegroundAndAnAlipayPaymentBecomesAnExpensesPrompt() {
        assertEquals(97, shadowOf(service).lastForegroundNotificationId)
        assertPrompt(post("com.eg.android.AlipayGphone", "成功付款12.50元"), "expenses", 12.5, "支付宝 成功付款12.50元")
    }

    @Test
    fun alipayBranches() {
        assertPrompt(post("com.eg.android.AlipayGphone", "你有一笔8元的支出"), "expenses", 8.0, "支付宝 你有一笔8元的支出")
        assertPrompt(post("com.eg.android.AlipayGphone", "张三向你付款3.20元"), "income", 3.2, "支付宝 张三向你付款3.20元")
        assertPrompt(post("com.eg.android.AlipayGphone", "张三向你转了1笔钱"), "income", 0.0, "支付宝 张三向你转了1笔钱")
        assertNull(post("com.eg.android.AlipayGphone", "蚂蚁森林能量成熟了"))
    }

    @Test
    fun weChatReceiptOnlyUnderAWeChatPayTitle() {
        assertPrompt(post("com.tencent.mm", "微信支付收款12.00元", "微信支付"), "income", 12.0, "微信 微信支付收款")
        assertPrompt(post("com.tencent.mm", "微信支付凭证", "微信支付"), "expenses", 0.0, "微信 微信支付付款")
        assertNull(post("com.tencent.mm", "微信支付收款12.00元", "张三"))
    }

    @Test
    fun cmbBranchesOfBothPackages() {
        val debit = "您尾号为3456的借记卡于快捷支付扣款，人民币95.00元"
        assertPrompt(post("cmb.pb", debit), "expenses", 95.0, "招商银行 $debit")
        val card = "你的信用卡账户（1234）有一笔人民币169.00元的消费已成功"
        assertPrompt(post("com.cmbchina.ccd.pluto.cmbActivity", card), "expenses", 169.0, "招商银行 $card")
        assertPrompt(post("cmb.pb", "入账人民币6.00元"), "income", 6.0, "招商银行 入账人民币6.00元")
    }

    @Test
    fun smsTakesBankNameAndTypeFromTheText() {
        val pay = "【中国银行】您的账户于12月17日支付人民币25.00元"
        assertPrompt(post("com.android.mms", pay), "expenses", 25.0, "中国银行 $pay")
        val salary = "【招商银行信用卡】您的账户存入人民币3000元"
        assertPrompt(post("com.android.mms", salary), "income", 3000.0, "招商银行 $salary")
        // Without a bank signature or without an amount, no prompt.
        assertNull(post("com.android.mms", "您的银行账户支付人民币25.00元"))
        assertNull(post("com.android.mms", "【中国银行】您的验证码为123456"))
    }

    @Test
    fun xiaomiPushOfACardDebit() {
        val text = "快捷支付扣款，人民币35.00元"
        assertPrompt(post("com.xiaomi.xmsf", text), "expenses", 35.0, " $text")
        assertNull(post("com.xiaomi.xmsf", "您有新的消息"))
    }

    @Test
    fun unknownAppsOwnNotificationsAndEmptyTextGiveNone() {
        assertNull(post("com.example.shop", "成功付款12.50元"))
        assertNull(post("com.dorrovik.money", "成功付款12.50元"))
        assertNull(post("com.eg.android.AlipayGphone", null))
    }
}
