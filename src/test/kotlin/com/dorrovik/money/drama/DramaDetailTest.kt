/*
 * Drives DramaDetailActivity through its free and locked episodes and through the ad gate. Each
 * test starts with no unlocks and no recent ad by resetting the two preferences that AdLimitGate
 * reads. openAtEpisode6 takes a drama from the SDK's recommend list and launches the detail screen
 * the way the app does. The screen's first child is a TextView whose text ends with the episode
 * label; clicking it moves to the next episode. A locked episode brings up DramaUnlockDialog, and
 * TTRewardVideoAd's closeEarly or finishPlaying ends the ad that is showing.
 */
package com.dorrovik.money.drama

import adlimit.AdLimitGate
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ads.AdSdkInitializer
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dorrovik.basic.BaseApplication
import com.dorrovik.money.StandIns
import com.dorrovik.money.R
import com.dorrovik.money.helper.PreferencesHelper
import com.dorrovik.money.module.detail.DramaDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DramaDetailTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    private lateinit var activity: DramaDetailActivity

    @Before
    fun start() {
        // The ad SDK must be initialised before a reward ad can load when the dialog is confirmed.
        AdSdkInitializer.initTtSdk()
        PreferencesHelper.setInt("AdUnlockCount", 0)
        PreferencesHelper.setLong("AdShowTime", 0L)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the first recommended drama at its last free episode, 6, as a tap on the tab does. */
    private fun openAtEpisode6() {
        // The code relies on onSuccess running before the request returns. If onError ran instead,
        // drama would stay null and the next line would throw.
        var drama: DJXDrama? = null
        DJXSdk.service().requestAllDramaByRecommend(1, 1, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) { drama = data!![0] }
            override fun onError(error: DJXError) {}
        })
        // Index 6 is set before start so the activity opens at that episode.
        drama!!.index = 6
        DramaDetailActivity.start(BaseApplication.getInstance(), drama!!)
        activity = Robolectric.buildActivity(DramaDetailActivity::class.java,
            shadowOf(BaseApplication.getInstance()).nextStartedActivity).setup().get()
        idle()
    }

    private fun screen() = activity.findViewById<android.view.ViewGroup>(R.id.dramaDetailContainer)!!.getChildAt(0) as TextView

    private fun nextEpisode() { screen().performClick(); idle() }

    private fun unlockDialog() = activity.supportFragmentManager.findFragmentByTag("DramaUnlockDialog") as DialogFragment?

    /** Taps the dialog's confirm button; the ad, when one is allowed, is loaded and shown. */
    private fun confirmUnlock() {
        unlockDialog()!!.requireView().findViewById<TextView>(R.id.videoUnlockConfirm)!!.performClick()
        idle()
    }

    @Test
    fun freeEpisodesPlayThenOnlyAnAdWatchedToTheEndUnlocksThree() {
        openAtEpisode6()
        assertTrue(screen().text.endsWith("第6集"))
        nextEpisode()
        assertTrue(screen().text.endsWith("第7集（待解锁）"))
        assertTrue(unlockDialog()!!.isAdded)

        confirmUnlock()
        // True here shows an ad was on screen; closing it early grants no unlock.
        assertTrue(TTRewardVideoAd.closeEarly())
        idle()
        assertEquals("完整观看视频才能获得解锁机会~", ShadowToast.getTextOfLatestToast())
        assertTrue(screen().text.endsWith("第7集（待解锁）"))

        PreferencesHelper.setLong("AdShowTime", 0L) // the least interval has passed
        // With the show time cleared, confirming loads a second ad.
        confirmUnlock()
        // When this ad is watched to the end it unlocks episode 7 and closes the dialog. Episodes
        // 8 and 9 then play without asking and episode 10 is locked again, so one ad unlocks three
        // episodes.
        assertTrue(TTRewardVideoAd.finishPlaying())
        idle()
        assertTrue(screen().text.endsWith("第7集"))
        assertFalse(unlockDialog()?.isAdded ?: false)
        nextEpisode(); nextEpisode()
        assertTrue(screen().text.endsWith("第9集"))
        nextEpisode()
        assertTrue(screen().text.endsWith("第10集（待解锁）"))
    }

    @Test
    fun gateRefusesAnAdWithinTheIntervalAndUnlocksWithoutOneOverTheCap() {
        openAtEpisode6()
        nextEpisode()
        // Marks an ad as shown just now, so the interval check refuses the next one and no ad is
        // on screen to finish.
        AdLimitGate.recordAdShow()
        confirmUnlock()
        assertEquals("广告展示间隔较短，请稍后再试~", ShadowToast.getTextOfLatestToast())
        assertFalse(TTRewardVideoAd.finishPlaying())
        assertTrue(screen().text.endsWith("第7集（待解锁）"))

        // Once the daily cap is reached, confirming unlocks straight away without an ad, even
        // though the ad recorded above is still within the interval.
        repeat(AdLimitGate.MAX_DAILY_UNLOCKS) { AdLimitGate.recordUnlock() }
        confirmUnlock()
        assertEquals("广告解锁次数已超限，自动解锁剧集~", ShadowToast.getTextOfLatestToast())
        assertTrue(screen().text.endsWith("第7集"))
    }

    @Test
    fun gateCountsTodaysUnlocksOnlyAndAllowsAnAdOnceTheIntervalPassed() {
        // One unlock below the cap is not yet the limit; the unlock that brings the count to the
        // cap reaches it.
        repeat(AdLimitGate.MAX_DAILY_UNLOCKS - 1) { AdLimitGate.recordUnlock() }
        assertFalse(AdLimitGate.isUnlockLimitReached())
        AdLimitGate.recordUnlock()
        assertTrue(AdLimitGate.isUnlockLimitReached())
        // Moving the unlock date to yesterday means the stored count no longer belongs to today,
        // so the limit stops applying.
        PreferencesHelper.setDate("AdUnlockDate", LocalDate.now().minusDays(1))
        assertFalse(AdLimitGate.isUnlockLimitReached())

        assertTrue(AdLimitGate.canShowAd())
        AdLimitGate.recordAdShow()
        assertFalse(AdLimitGate.canShowAd())
        // A show time exactly MIN_AD_INTERVAL ago is already enough to allow the next ad.
        PreferencesHelper.setLong("AdShowTime", System.currentTimeMillis() - AdLimitGate.MIN_AD_INTERVAL)
        assertTrue(AdLimitGate.canShowAd())
    }
}
