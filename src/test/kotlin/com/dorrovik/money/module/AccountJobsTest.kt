/*
 * Drives the account features through their screens in Robolectric: login consent in LoginDialog,
 * login and refusal through WXEntryActivity, paged reward records, feedback, revoking consent in
 * settings, and the About page. Tests share TestServer.server, whose recorded requests, users and
 * feedback they inspect. They also share the static DatabaseFlow.currentUser, which is cleared
 * before each test. Screens finish their work off the main thread, so waitFor alternately drains
 * the main looper and sleeps until a condition holds. loginThroughWeChat is the first step of each
 * test that needs a stored user.
 */
package com.dorrovik.money.module

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.StandIns
import com.dorrovik.money.R
import com.dorrovik.money.bean.User
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.dialog.LoginDialog
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.io
import com.dorrovik.money.module.about.AboutActivity
import com.dorrovik.money.module.feedback.FeedbackActivity
import com.dorrovik.money.module.other.OtherActivity
import com.dorrovik.money.module.reward.RewardRecordsActivity
import com.dorrovik.money.module.setting.SettingActivity
import com.dorrovik.money.network.TestServer
import com.dorrovik.money.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import privacy.PrivacyPolicyManager
import java.time.Duration

/** The account jobs through their screens, against the app server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    private val server = TestServer.server

    @Before
    fun start() {
        // A user left by an earlier test would satisfy loginThroughWeChat's wait at once and break
        // the null checks.
        DatabaseFlow.currentUser = null
    }

    /** Lets the main looper and the IO / background threads run until done holds (10 s at most). */
    private fun waitFor(done: () -> Boolean) {
        // 200 rounds of 50 ms give the 10 s limit; done is checked after each idle, so results
        // posted to the main thread are seen.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** An auth code registers with the server stand-in, as WXEntryActivity's onResp does. */
    private fun loginThroughWeChat(code: String): User {
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        activity.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code })
        // Runs main-thread tasks posted with up to 3 s of delay before polling for the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { DatabaseFlow.currentUser != null }
        return DatabaseFlow.currentUser!!
    }

    @Test
    fun loginNeedsTheConsentBoxAndItsDocumentsOpen() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var logins = 0
        // logins counts how often the dialog reports a login.
        val dialog = LoginDialog().apply { setOnLogin { logins++ } }
        dialog.show(host.supportFragmentManager, "LoginDialog")
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()

        // The consent box starts unchecked, so this click only shows a toast.
        view.findViewById<View>(R.id.loginAction)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, logins)
        assertEquals("请先同意用户协议与隐私政策！", ShadowToast.getTextOfLatestToast())

        // One click checks the box; the next login click then reports exactly once.
        view.findViewById<View>(R.id.loginArgumentCheck)!!.performClick()
        view.findViewById<View>(R.id.loginAction)!!.performClick()
        assertEquals(1, logins)

        view.findViewById<View>(R.id.loginPrivacyView)!!.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OtherActivity::class.java.name, opened.component!!.className)
        assertEquals("隐私政策", opened.getStringExtra("title"))
    }

    @Test
    fun weChatAuthCodeRegistersAndStoresTheUser() {
        val user = loginThroughWeChat("wx-code-1")
        // The latest register call carries the auth code as access_code.
        assertEquals("wx-code-1", server.requests.last { it.path == "user/register/wechat" }.params["access_code"])
        // The user must match the server's copy, be the row userDao returns, and be the latest
        // value of userFlow.
        assertEquals(server.users[user.uid]!!.nickName, user.nickName)
        assertEquals(user.uid, io { MoneyDatabase.getInstance().userDao.query() }!!.uid)
        assertEquals(user, DatabaseFlow.userFlow.replayCache.last())
    }

    @Test
    fun weChatRefusalStoresNoUser() {
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // A denied auth shows a toast and finishes the activity without storing a user.
        activity.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("您已拒绝微信授权登录", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertNull(DatabaseFlow.currentUser)
    }

    @Test
    fun rewardRecordsArePagedFromTheServer() {
        val user = loginThroughWeChat("wx-code-2")
        // 25 rewards with amounts 1 to 25.
        repeat(25) { server.reward(user.uid, "奖励$it", it + 1) }
        val activity = Robolectric.buildActivity(RewardRecordsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rewardRecordsResult)!!
        waitFor { list.childCount > 0 }
        // The first page holds 20 of the 25.
        assertEquals(20, list.adapter!!.itemCount)
        // Every record here is a credit, shown with its plus sign.
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.rewardRecordAmount)!!.text.startsWith("+"))
        // Scrolling past the end loads the next page, which adds the remaining 5.
        list.scrollBy(0, 5000)
        waitFor { list.adapter!!.itemCount == 25 }
        assertEquals(2, server.requests.last().params["page_index"])
    }

    @Test
    fun feedbackIsRefusedWhileEmptyAndSentOnceWritten() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val save = activity.findViewById<View>(R.id.feedback_save)!!
        val input = activity.findViewById<EditText>(R.id.feedback_input)!!
        // Save stays off while the text is empty or as short as the two-character 太短, and turns on
        // for a longer proposal.
        assertFalse(save.isEnabled)
        input.setText("太短")
        assertFalse(save.isEnabled)
        input.setText("希望增加按周统计的图表")
        assertTrue(save.isEnabled)
        save.performClick()
        // The screen finishes once the proposal is sent, and the server keeps it as its last
        // feedback.
        waitFor { activity.isFinishing }
        assertEquals("希望增加按周统计的图表", server.feedback.last().proposal)
    }

    @Test
    fun settingsRevokeConsentThenDeregisterEverywhere() {
        val user = loginThroughWeChat("wx-code-3")
        // Consent is set here so that revoking it can be checked afterwards.
        PrivacyPolicyManager.setAgreed(true)
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val destroy = activity.findViewById<View>(R.id.setting_destroy)!!
        // The deregister row shows while a user is logged in.
        assertEquals(View.VISIBLE, destroy.visibility)

        activity.findViewById<View>(R.id.setting_notification)!!.performClick()
        // The notification and battery rows open system settings screens, read back from the
        // activity's shadow.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        activity.findViewById<View>(R.id.setting_battery)!!.performClick()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)

        activity.findViewById<View>(R.id.privacy_revoke_setting)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the revoke prompt withdraws consent, deletes the user on the server, in
        // userDao and in currentUser, and hides the deregister row.
        val prompt = activity.supportFragmentManager.findFragmentByTag("PrivacyPromptDialog")!!
        prompt.requireView().findViewById<View>(R.id.prompt_confirm)!!.performClick()
        waitFor { DatabaseFlow.currentUser == null }
        assertFalse(PrivacyPolicyManager.isAgreed())
        assertFalse(server.users.containsKey(user.uid))
        assertNull(io { MoneyDatabase.getInstance().userDao.query() })
        assertEquals(View.GONE, destroy.visibility)
    }

    @Test
    fun aboutShowsTheVersionAndBothDocuments() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Version: 3.2.3", about.findViewById<TextView>(R.id.about_version)!!.text.toString())
        // Each row's intent is replayed into a real OtherActivity, so that its header and the HTML
        // loaded into its WebView can be checked; the page must begin with the document's title.
        for ((row, title) in listOf(R.id.about_service_agreement to "用户协议", R.id.about_privacy_policy to "隐私政策")) {
            about.findViewById<View>(row)!!.performClick()
            val intent: Intent = shadowOf(about).nextStartedActivity
            val other = Robolectric.buildActivity(OtherActivity::class.java, intent).setup().get()
            assertEquals(title, other.findViewById<TextView>(R.id.header_title)!!.text.toString())
            // lastLoadDataWithBaseURL is the shadow's record of the last loadDataWithBaseURL call.
            val page = shadowOf(other.findViewById<WebView>(R.id.other_container)!!).lastLoadDataWithBaseURL
            assertTrue(page.data.startsWith(title))
        }
    }
}
