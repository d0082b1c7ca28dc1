/*
 * Builds StatusBarNotifications by hand, passes them to
 * NotificationMonitorService.onNotificationPosted, and then uses the NotificationManager shadow to
 * look up any prompt the service posted under the same id. It compares the extras of that prompt's
 * content intent with the package, text and amount that were posted. nextId gives each post a
 * fresh id, so an earlier prompt cannot be mistaken for a missing one. The first test follows a
 * prompt into RecordCreateActivity, saves it, and finds the record in MainActivity's list, polling
 * because the database work runs on other threads. The other tests cover which package and text
 * give income, an expense, or no prompt at all.
 */
package com.dorrovik.money.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.service.notification.StatusBarNotification
import android.os.Looper
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.ioBusy
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.module.record.create.RecordCreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class NotificationMonitorServiceTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val notificationManager = context.getSystemService(NotificationManager::class.java)
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly created service and
     * nextId starts again at 1.
     */
    private val service = Robolectric.buildService(NotificationMonitorService::class.java).create().get()
    /**
     * Nanoseconds are dropped, so the second-precision Time extra formats exactly to posted.
     * postTime is the same instant in epoch milliseconds, used both for setWhen and for the
     * StatusBarNotification.
     */
    private val posted = LocalDateTime.now().withNano(0)
    private val postTime = posted.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private var nextId = 1

    @Before
    fun setUp() {
        // The SMS tests post from this same package.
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
        // The arguments are package, op package, id, a null tag, uid, pid and score all 0, the
        // notification, the current user and the post time.
        service.onNotificationPosted(
            StatusBarNotification(pkg, pkg, id, null, 0, 0, 0, notification, Process.myUserHandle(), postTime)
        )
        // No notification under the posted id means the service made no prompt for it.
        val prompt = shadowOf(notificationManager).getNotification(id) ?: return null
        // savedIntent is the intent wrapped inside the prompt's PendingIntent.
        return shadowOf(prompt.contentIntent).savedIntent
    }

    private fun assertPrompt(intent: Intent?, type: String, amount: Double, remarks: String) {
        intent!!
        assertEquals(RecordCreateActivity::class.java.name, intent.component!!.className)
        assertEquals("Part", intent.getStringExtra("ValueType"))
        assertEquals(type, intent.getStringExtra("Type"))
        // The default of -1.0 makes a missing extra fail even when 0.0 is expected. Amounts are
        // compared within 0.001.
        assertEquals(amount, intent.getDoubleExtra("Amount", -1.0), 0.001)
        assertEquals(posted.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), intent.getStringExtra("Time"))
        assertEquals(remarks, intent.getStringExtra("Remarks"))
    }

    /** Runs the main looper and the database threads until check holds (10 s at most). */
    private fun waitFor(check: () -> Boolean) {
        // 200 rounds of 50 ms give the 10-second limit. Each round first runs the main looper's
        // pending work.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Collects the text of every TextView in the tree, depth first and in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aPromptsTapOpensTheCreatePageFilledInAndSavingListsTheRecord() {
        // Creating the service has already put it in the foreground under this id.
        assertEquals(97, shadowOf(service).lastForegroundNotificationId)
        val intent = post("com.tencent.mm", "微信支付收款12.00元", "微信支付")
        // The expected remarks here drop the amount from the posted text, while the Alipay-package
        // cases keep the whole text.
        assertPrompt(intent, "income", 12.0, "微信 微信支付收款")

        // With the IO threads busy, a default category set there would land after the prompt's income type.
        val create = ioBusy { Robolectric.buildActivity(RecordCreateActivity::class.java, intent).setup().get() }
        val root = create.window.decorView
        // Waits until the income amount field has been filled from the intent.
        waitFor { text(root, R.id.recordIncomeAmount).isNotEmpty() }
        // Page 1 is the income page, and page 0 is the expenses page.
        assertEquals(1, create.findViewById<ViewPager2>(R.id.recordCreateResult)!!.currentItem)
        assertEquals("12.0", text(root, R.id.recordIncomeAmount))
        assertEquals("微信 微信支付收款", text(root, R.id.recordIncomeRemarks))
        assertEquals(posted.format(DateTimeFormatter.ofPattern("MM/dd")), text(root, R.id.recordCreateDate))
        create.findViewById<View>(R.id.recordCreateSave)!!.performClick()
        // Save finishes the activity only after its work is done, so the record can then be
        // listed.
        waitFor { create.isFinishing }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<View>(R.id.record_list_result)!!
        val time = posted.format(DateTimeFormatter.ofPattern("HH:mm"))
        // The list row must show the category, the remarks, the amount with a sign and two
        // decimals, and the post time as HH:mm.
        waitFor { texts(list).containsAll(listOf("工资", "微信 微信支付收款", "+12.00", time)) }
    }

    @Test
    fun alipayBranches() {
        assertPrompt(post("com.eg.android.AlipayGphone", "成功付款12.50元"), "expenses", 12.5, "支付宝 成功付款12.50元")
        assertPrompt(post("com.eg.android.AlipayGphone", "你有一笔8元的支出"), "expenses", 8.0, "支付宝 你有一笔8元的支出")
        assertPrompt(post("com.eg.android.AlipayGphone", "张三向你付款3.20元"), "income", 3.2, "支付宝 张三向你付款3.20元")
        // Text without an amount still gives an income prompt, with the amount 0.0.
        assertPrompt(post("com.eg.android.AlipayGphone", "张三向你转了1笔钱"), "income", 0.0, "支付宝 张三向你转了1笔钱")
        // Text that is neither a payment nor a receipt gives no prompt.
        assertNull(post("com.eg.android.AlipayGphone", "蚂蚁森林能量成熟了"))
    }

    @Test
    fun weChatVoucherAndNoReceiptWithoutAWeChatPayTitle() {
        // The voucher text has no amount, so the prompt is an expense of 0.0 with fixed remarks.
        assertPrompt(post("com.tencent.mm", "微信支付凭证", "微信支付"), "expenses", 0.0, "微信 微信支付付款")
        // The same receipt text under any other title gives no prompt.
        assertNull(post("com.tencent.mm", "微信支付收款12.00元", "张三"))
    }

    @Test
    fun cmbBranchesOfBothPackages() {
        val debit = "您尾号为3456的借记卡于快捷支付扣款，人民币95.00元"
        assertPrompt(post("cmb.pb", debit), "expenses", 95.0, "招商银行 $debit")
        val card = "你的信用卡账户（1234）有一笔人民币169.00元的消费已成功"
        // Both bank packages label their remarks with the same bank name.
        assertPrompt(post("com.cmbchina.ccd.pluto.cmbActivity", card), "expenses", 169.0, "招商银行 $card")
        assertPrompt(post("cmb.pb", "入账人民币6.00元"), "income", 6.0, "招商银行 入账人民币6.00元")
    }

    @Test
    fun smsTakesBankNameAndTypeFromTheText() {
        val pay = "【中国银行】您的账户于12月17日支付人民币25.00元"
        assertPrompt(post("com.android.mms", pay), "expenses", 25.0, "中国银行 $pay")
        val salary = "【招商银行信用卡】您的账户存入人民币3000元"
        // The bracketed tag is matched to a bank name, not copied whole: the longer tag still
        // gives the plain bank name. "存入" makes the record income.
        assertPrompt(post("com.android.mms", salary), "income", 3000.0, "招商银行 $salary")
        // Without a bank signature or without an amount, no prompt.
        assertNull(post("com.android.mms", "您的银行账户支付人民币25.00元"))
        assertNull(post("com.android.mms", "【中国银行】您的验证码为123456"))
    }

    @Test
    fun xiaomiPushOfACardDebit() {
        val text = "快捷支付扣款，人民币35.00元"
        // This package has no bank label, so the remarks start with a lone space before the text.
        assertPrompt(post("com.xiaomi.xmsf", text), "expenses", 35.0, " $text")
        assertNull(post("com.xiaomi.xmsf", "您有新的消息"))
    }

    @Test
    fun unknownAppsOwnNotificationsAndEmptyTextGiveNone() {
        // Packages the service does not know, the app's own package, and a null text all give no
        // prompt.
        assertNull(post("com.example.shop", "成功付款12.50元"))
        assertNull(post("com.dorrovik.money", "成功付款12.50元"))
        assertNull(post("com.eg.android.AlipayGphone", null))
    }
}
