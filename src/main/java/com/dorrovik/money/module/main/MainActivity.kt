/*
 * Hosts the main screen: a ViewPager2 with swiping turned off, driven by a bottom navigation bar
 * and holding record list, chart, optional drama and mine pages. In onCreate the view model's
 * drama-limit flag is read once into dramaLimitActive. That field then sets the page count, which
 * fragment each position gets, and how page positions map to menu items and back. A navigation
 * selection moves the pager, and each page selection checks the matching menu item; onNewIntent
 * drives both by selecting a menu item by index.
 */
package com.dorrovik.money.module.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ads.AdSdkInitializer
import com.dorrovik.money.R
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityMainBinding
import com.dorrovik.money.dialog.PromptDialog
import com.dorrovik.money.module.main.chart.ChartFragment
import com.dorrovik.money.module.main.drama.DramaFragment
import com.dorrovik.money.module.main.home.RecordListFragment
import com.dorrovik.money.module.main.mine.MineFragment
import privacy.PrivacyPolicyManager

class MainActivity : BaseActivity() {

    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    private val recordListFragment: RecordListFragment by lazy {
        RecordListFragment()
    }
    val chartFragment: ChartFragment by lazy {
        ChartFragment()
    }
    val dramaFragment: DramaFragment by lazy {
        DramaFragment()
    }
    val mineFragment: MineFragment by lazy {
        MineFragment()
    }
    private val promptDialog by lazy {
        PromptDialog().also {dialog ->
            dialog.setOnConfirm {
                dialog.dismissAllowingStateLoss()
                openAppNotificationSettings() // 跳转到应用通知设置页
            }
        }
    }

    private lateinit var viewBinding: ActivityMainBinding

    /**
     * Stays true until onCreate replaces it with the view model's answer, which happens before the
     * adapter or any callback reads it.
     */
    private var dramaLimitActive = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        dramaLimitActive = mainViewModel.isDramaLimitActive()

        // 根据协议状态和SDK初始化状态决定是否显示短剧tab
        val shouldShowDramaTab = !dramaLimitActive &&
            PrivacyPolicyManager.isAgreed() &&
            AdSdkInitializer.isTtInitialized()

        // The drama tab needs all three conditions, but the pager still holds a drama page
        // whenever the limit is off, even if the tab is hidden.
        viewBinding.navigation.menu.findItem(R.id.navigation_drama).isVisible = shouldShowDramaTab

        viewBinding.pager.adapter = object :
            FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                // With the limit on, the drama page is dropped and mine moves up to position 2.
                return if (dramaLimitActive) 3 else 4
            }

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    // Each position returns the same lazily created fragment instance every time
                    // the adapter asks.
                    0 -> recordListFragment
                    1 -> chartFragment
                    2 -> if (dramaLimitActive) {
                        mineFragment
                    } else {
                        dramaFragment
                    }


                    else -> mineFragment
                }
            }

        }
        // Four covers every page, so no page is destroyed while off screen.
        viewBinding.pager.offscreenPageLimit = 4
        // Pages change only through the navigation bar, not by swiping.
        viewBinding.pager.isUserInputEnabled = false
        viewBinding.pager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Without the drama page, position 2 is the mine page, menu item 3.
                val item = if (dramaLimitActive && position == 2) 3 else position
                viewBinding.navigation.menu.getItem(item).isChecked = true
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                viewBinding.pager.requestDisallowInterceptTouchEvent(false)
            }

        })
        // Clearing the tint lets the menu icons show their own colors.
        viewBinding.navigation.itemIconTintList = null
        viewBinding.navigation.setOnItemSelectedListener {
            val itemId = it.itemId
            if (itemId == R.id.navigation_record) {
                viewBinding.pager.setCurrentItem(0, false)
            } else if (itemId == R.id.navigation_chart) {
                viewBinding.pager.setCurrentItem(1, false)
            } else if (itemId == R.id.navigation_drama) {
                viewBinding.pager.setCurrentItem(2, false)
            } else if (itemId == R.id.navigation_mine) {
                // Mine sits at position 2 when the drama page is dropped and at 3 otherwise,
                // matching createFragment.
                viewBinding.pager.setCurrentItem(if (dramaLimitActive) 2 else 3, false)
            }
            // Returning true lets the tapped item be shown as selected.
            return@setOnItemSelectedListener true
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing intent or extra gives index 0; setting selectedItemId then fires the item
        // listener, which moves the pager to the matching page.
        val index = intent?.getIntExtra("Index", 0) ?: 0
        viewBinding.navigation.selectedItemId = viewBinding.navigation.menu.getItem(index).itemId
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * 跳转到应用的通知设置页面
     */
    private fun openAppNotificationSettings() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        // Besides the package name, the uid is passed under the key app_uid.
        intent.putExtra("app_uid", applicationInfo.uid)
        startActivity(intent)
    }


}
