/*
 * Shows two video tabs in a ViewPager linked to a TabLayout, with titles taken from tabNames, plus
 * a button that opens the live list. The adapter returns one lazily created fragment per tab and
 * saves no state. Each resume clears the keep-screen-on window flag.
 */
package com.dorrovik.money.module.video

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityVideoTableBinding
import com.dorrovik.money.module.business.liveList.LiveListActivity
import com.dorrovik.money.module.video.child.VideoDYFragment
import com.dorrovik.money.module.video.child.VideoKSFragment

class VideoTableActivity : BaseActivity() {
    private val binding : ActivityVideoTableBinding by lazy {
        ActivityVideoTableBinding.inflate(layoutInflater)
    }

    /**
     * Sets the tab count and titles: index 0 maps to dyFragment and any other index to ksFragment.
     */
    private val tabNames = arrayListOf("抖音", "快手")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.liveButton.setOnClickListener {
            // Skips the launch while the activity is finishing.
            if (!isFinishing) startActivity(Intent(this, LiveListActivity::class.java))
        }

        // Only the current page reaches RESUMED, and the other page is held at STARTED.
        val mPagerAdapter: FragmentStatePagerAdapter = object : FragmentStatePagerAdapter(
            supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return tabNames.size
            }
            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    dyFragment
                } else {
                    ksFragment
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabNames[position]
            }

            // Returning null means the adapter keeps no page state across recreation.
            override fun saveState(): Parcelable? {
                return null
            }
        }
        binding.viewPager.setCurrentItem(0, false)
        binding.viewPager.adapter = mPagerAdapter
        // With two tabs, a limit of 1 keeps both pages alive.
        binding.viewPager.offscreenPageLimit = 1

        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    /**
     * lazy makes getItem return the same instance on every call.
     */
    private val dyFragment by lazy {
        VideoDYFragment()
    }

    private val ksFragment by lazy {
        VideoKSFragment()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Any throwable is caught and ignored so that onResume always completes.
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }catch (throwable : Throwable) {
           
        }
    }
}
