/*
 * Drives MainActivity under Robolectric with a stored application config and checks that the
 * bottom navigation and the ViewPager2 stay in step. main writes the config, accepts the privacy
 * policy, initialises the ad SDK and builds the activity through a controller. index reuses that
 * controller to deliver a new intent carrying the "Index" extra, so main must run before index in
 * every test. The config's drama_limit decides whether the drama tab is hidden and whether the
 * pager holds three pages or four.
 */
package com.dorrovik.money.module.main

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import app.ads.AdSdkInitializer
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.PreferencesHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** MainActivity's tabs, with and without the drama page, and the "Index" extra. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    private lateinit var controller: ActivityController<MainActivity>

    private fun main(config: String): Pair<ViewPager2, BottomNavigationView> {
        PreferencesHelper.setString("application_config", config)
        CommonHelper.agreePrivacyPolicy()
        AdSdkInitializer.initTtSdk()
        // setup runs create, start and resume, so both views already exist when they are looked up
        // below.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        return Pair(
            activity.findViewById<ViewPager2>(R.id.vp_main_result)!!,
            activity.findViewById<BottomNavigationView>(R.id.nv_main_navigation)!!
        )
    }

    /** What the notification's chart button and BaseActivity.finish do: MainActivity again, with "Index". */
    private fun index(index: Int) {
        controller.newIntent(Intent(controller.get(), MainActivity::class.java).putExtra("Index", index))
    }

    @Test
    fun dramaLimited_theMinePageMatchesTheMineItem() {
        val (pager, navigation) = main("{\"drama_limit\":1,\"drama_limit_version\":\"3.2.3\"}")
        assertEquals(3, pager.adapter!!.itemCount)
        assertFalse(navigation.menu.findItem(R.id.navigation_drama).isVisible)

        // With the drama page gone, tab index 3 (mine) lands on pager page 2, one lower than its
        // index.
        index(3)
        assertEquals(2, pager.currentItem)
        assertEquals(R.id.navigation_mine, navigation.selectedItemId)

        // Syncing runs both ways: selecting a tab moves the pager, and moving the pager selects
        // the matching tab.
        navigation.selectedItemId = R.id.navigation_chart
        assertEquals(1, pager.currentItem)
        pager.setCurrentItem(2, false)
        assertEquals(R.id.navigation_mine, navigation.selectedItemId)
    }

    @Test
    fun notLimited_fourPages_indexSelectsEachTab() {
        val (pager, navigation) = main("{\"drama_limit\":0,\"drama_limit_version\":\"3.2.3\"}")
        assertEquals(4, pager.adapter!!.itemCount)
        assertTrue(navigation.menu.findItem(R.id.navigation_drama).isVisible)
        // Each index differs from the one before it, so every step is a real change of page, and
        // the last step goes back from page 0's far side.
        for (index in listOf(1, 2, 3, 0)) {
            index(index)
            assertEquals(index, pager.currentItem)
            // With all four items visible, the menu position and the pager position are the same
            // number.
            assertEquals(navigation.menu.getItem(index).itemId, navigation.selectedItemId)
        }
    }
}
