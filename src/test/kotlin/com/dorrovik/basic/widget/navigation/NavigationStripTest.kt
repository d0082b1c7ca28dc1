/*
 * Ties the chart layout's navigation strip to its pager, backed by a two-page adapter of blank
 * full-size views, and checks that selection follows title taps and page changes in both
 * directions.
 */
package com.dorrovik.basic.widget.navigation

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dorrovik.money.databinding.FragmentChartBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationStripTest {

    @Test
    fun tapSelectsThePageAndPageChangeSelectsTheTitle() {
        val binding = FragmentChartBinding.inflate(LayoutInflater.from(ApplicationProvider.getApplicationContext()))
        val pager = binding.result
        // The adapter only needs two items; each page is an empty view that fills the pager (-1 is
        // MATCH_PARENT).
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 2
        }
        val strip = binding.navigation
        strip.setupWithViewPager(pager)
        strip.addTitle("支出")
        strip.addTitle("收入")
        // The first title added starts out selected, matching pager item 0.
        assertTrue(strip.getChildAt(0).isSelected)

        strip.getChildAt(1).performClick()
        // The click may post its work to the main looper, so the looper is idled before the pager
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertTrue(strip.getChildAt(1).isSelected)
        assertFalse(strip.getChildAt(0).isSelected)

        // Changes the page without smooth scrolling and without idling, so the selection checks
        // below require the strip to update at once.
        pager.setCurrentItem(0, false)
        assertTrue(strip.getChildAt(0).isSelected)
        assertFalse(strip.getChildAt(1).isSelected)
    }
}
