/*
 * Logs a user in by handing WXEntryActivity a successful SendAuth response, waits until
 * DatabaseFlow.currentUser is set, and gives that user 1200 coins on TestServer. It then opens
 * MainActivity, selects the Mine tab and checks the nickname, the uid and the coin count against
 * the server's data, that Coil replaces the default avatar, and that tapping the coin row starts
 * RewardRecordsActivity. waitFor idles the main looper and sleeps 50 ms between checks, up to 200
 * rounds, giving background work about 10 s to land.
 */
package com.dorrovik.money.module.main.mine

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.module.reward.RewardRecordsActivity
import com.dorrovik.money.network.TestServer
import com.dorrovik.money.wxapi.WXEntryActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Mine tab with a user logged in through WeChat against the app server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MineProfileTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun mineTabShowsTheUserAndTheCoinRowOpensRewardRecords() {
        // Cleared first so the wait below only ends with the user this login sets.
        DatabaseFlow.currentUser = null
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "mine-code" })
        // WXEntryActivity registers 3 s after the code arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { DatabaseFlow.currentUser != null }
        val uid = DatabaseFlow.currentUser!!.uid
        TestServer.server.reward(uid, "看视频", 1200)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager2>(R.id.vp_main_result)!!
        main.findViewById<BottomNavigationView>(R.id.nv_main_navigation)!!.selectedItemId = R.id.navigation_mine
        // The Mine fragment is tagged from the pager's current item, so it is looked up only after
        // the pager has moved there.
        waitFor { main.supportFragmentManager.findFragmentByTag("f${pager.currentItem}") is MineFragment }
        val mine = main.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")!!.requireView()
        val coins = mine.findViewById<View>(R.id.mineAmount)!!
        // The texts are read only once the coin row has turned visible.
        waitFor { coins.visibility == View.VISIBLE }
        assertEquals(TestServer.server.users[uid]!!.nickName, mine.findViewById<TextView>(R.id.mineName)!!.text.toString())
        assertEquals("ID:$uid", mine.findViewById<TextView>(R.id.mineUid)!!.text.toString())
        assertEquals("1200", mine.findViewById<TextView>(R.id.mineCoinCount)!!.text.toString())
        val avatar = mine.findViewById<ImageView>(R.id.mine_avatar)!!
        // Coil puts the server's picture in place of the default one.
        waitFor { avatar.drawable?.let { shadowOf(it).createdFromResId != R.drawable.icon_mine_avatar_default } == true }

        coins.performClick()
        // Only the started intent is checked; the reward records page is not built.
        assertEquals(RewardRecordsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
