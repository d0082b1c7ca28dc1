/*
 * Runs the app's launch under Robolectric: each test builds SplashActivity, answers or skips the
 * privacy dialog it shows, and then advances the main looper until the splash starts MainActivity
 * and finishes itself. A @Before step clears the stored consent and config before every test. The
 * config is fetched off the main thread, so waitForConfig polls the preferences by wall clock and
 * does not idle the looper. The three tests cover agreeing, refusing, and a second launch that
 * skips the dialog and shows a splash ad before opening main.
 */
package com.dorrovik.money.module.splash

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ads.AdSdkInitializer
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.dialog.PrivacyDialog
import com.dorrovik.money.helper.PreferencesHelper
import com.dorrovik.money.module.main.MainActivity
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
import org.robolectric.Shadows.shadowOf
import privacy.PrivacyPolicyManager
import java.time.Duration

/** The app's start through MoneyApplication and SplashActivity, with the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    /** PreferencesHelper keeps the first test's preferences for the JVM's life: each test starts as a fresh install. */
    @Before
    fun freshInstall() {
        PreferencesHelper.setBoolean("AgreePrivacyPolicy", false)
        // waitForConfig treats an empty string as not fetched yet, so clearing it means the wait
        // only succeeds on this test's own fetch.
        PreferencesHelper.setString("application_config", "")
        // Consent is kept both in preferences and in PrivacyPolicyManager, and the tests check
        // both, so both are reset.
        PrivacyPolicyManager.setAgreed(false)
    }

    /**
     * setup() runs create, start and resume, so the dialog fragment is already attached when this
     * returns.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup()

    /**
     * Answers null when no fragment has that tag; the second-start test relies on this.
     */
    private fun privacyDialog(activity: SplashActivity) =
        activity.supportFragmentManager.findFragmentByTag("PrivacyDialog") as PrivacyDialog?

    /** Runs the main looper until the splash has started MainActivity, and returns it. */
    private fun mainStartedBy(activity: SplashActivity, seconds: Long): MainActivity {
        // Moves the paused main looper's clock forward by the given seconds and runs the delayed
        // posts that fall due, such as the splash's timed hand-off to main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        // nextStartedActivity removes the intent it returns, so each started activity can be read
        // only once. If the looper ran too briefly, this is null and the next line throws.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(activity.isFinishing)
        // MainActivity is built from the splash's own intent, so the extras it carries reach main.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun waitForConfig(): String {
        // Polls every 50 ms for at most 10 s. On timeout it returns an empty string, so the
        // caller's contains check fails and the test does not hang.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            val config = PreferencesHelper.getString3("application_config")
            if (config.isNotEmpty()) return config
            Thread.sleep(50)
        }
        return ""
    }

    @Test
    fun firstStart_confirmAgrees_startsTheAdSdk_andOpensMain() {
        val splash = splash().get()
        val dialog = privacyDialog(splash)
        assertNotNull(dialog)
        // The click stores consent synchronously, so the checks below pass without idling the
        // looper first.
        dialog!!.viewBinding.confirmButton.performClick()

        // The default is false, so only a stored true can pass this check.
        assertTrue(PreferencesHelper.getBoolean3("AgreePrivacyPolicy", false))
        assertTrue(PrivacyPolicyManager.isAgreed())
        // The ad SDK must already be initialised right after the confirm click.
        assertTrue(AdSdkInitializer.isTtInitialized())
        assertTrue(waitForConfig().contains("drama_limit"))
        val main = mainStartedBy(splash, 1)
        assertFalse(dialog.isAdded)
        assertNotNull(main.findViewById<View>(R.id.vp_main_result))
    }

    @Test
    fun refusal_revokesConsent_andStillOpensMain() {
        val splash = splash().get()
        privacyDialog(splash)!!.viewBinding.cancelButton.performClick()

        // The default is true, so this check fails unless the refusal actually wrote false.
        assertFalse(PreferencesHelper.getBoolean3("AgreePrivacyPolicy", true))
        assertFalse(PrivacyPolicyManager.isAgreed())
        mainStartedBy(splash, 1)
        // the next start asks again
        assertNotNull(privacyDialog(splash().get()))
    }

    @Test
    fun secondStart_skipsTheDialog_andShowsTheSplashAd() {
        val first = splash().get()
        // The first launch agrees, so the second launch finds consent already stored.
        privacyDialog(first)!!.viewBinding.confirmButton.performClick()
        mainStartedBy(first, 1)

        val second = splash().get()
        assertNull(privacyDialog(second))
        // the ad loads after 1 s, shows for CSJSplashAd.SHOW_MILLIS, then closes into MainActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After 2 s the ad's view is the single child of splash_media.
        assertEquals(1, second.findViewById<ViewGroup>(R.id.splash_media)!!.childCount)
        // A further 4 s covers the rest of the ad's show time before it closes into main.
        mainStartedBy(second, 4)
    }
}
