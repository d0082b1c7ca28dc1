/*
 * Shows drama pages in a ViewPager2 under a navigation strip, and adds the tab titles only once
 * the drama SDK reports a successful start. onViewCreated resets loadState and calls startLoading,
 * which re-posts itself every 200 ms through the view until DJXSdk.isStartSuccess() is true, then
 * marks the load done and adds every category title through the inner adapter. The adapter
 * attaches itself to the pager and the strip when childAdapter is first read. Page 0 is the
 * recommend page and every later position is a category page built from the same categories list.
 */
package com.dorrovik.money.module.main.drama

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.djx.DJXSdk
import com.dorrovik.basic.widget.navigation.NavigationStrip
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.databinding.FragmentDramaBinding
import com.dorrovik.money.module.main.drama.category.DramaCategoryFragment
import com.dorrovik.money.module.main.drama.recommend.DramaRecommendFragment

class DramaFragment : BaseFragment() {
    val categories = arrayListOf(
        "剧场",
        "最新",
        "都市",
        "玄幻",
        "现言",
        "古言"
    )
    /**
     * Lazy, so the first read happens inside startLoading after the SDK has started, and the init
     * block wires the pager and strip at that moment; it reads binding, so binding is inflated
     * first.
     */
    val childAdapter by lazy { (DramaChildAdapter(lifecycle, childFragmentManager, binding.dramaResult, binding.dramaNavigation)) }
    /**
     * Inflated once per fragment instance with no parent, so onCreateView returns the same root
     * view every time it runs.
     */
    val binding by lazy { FragmentDramaBinding.inflate(LayoutInflater.from(requireActivity())) }
    @Volatile var loadState = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dramaResult.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        binding.dramaResult.setCurrentItem(0, false)

        // Reset so that a newly created view runs startLoading's checks again.
        loadState = -1
        startLoading()
    }

    fun startLoading() {
        // Stops the titles from being added twice once a load has gone through.
        if (loadState == 0) {
            return
        }
        // If view is null, view?.postDelayed does nothing, so no retry is scheduled and loading
        // stops until startLoading is called again.
        if (!DJXSdk.isStartSuccess()) {
            //sdk还未初始化成功
            view?.postDelayed({
                retryLoad()
            }, 200)
            return
        }
        // Set before the loop, so a retry that arrives during the loop returns early.
        loadState = 0
        for (category in categories) {
            childAdapter.addTab(category)
        }
    }


    private fun retryLoad() {
        startLoading()
    }


    /**
     * Creates the pages for the pager, while addTab only feeds titles to the strip.
     */
    inner class DramaChildAdapter(
        lifecycle: Lifecycle,
        fm: FragmentManager,
        val viewPager: ViewPager2,
        val navigationStrip:NavigationStrip
    ) :
        FragmentStateAdapter(fm, lifecycle) {
        init {
            viewPager.adapter = this
            navigationStrip.setupWithViewPager(viewPager)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun addTab(title:String) {
            if(TextUtils.isEmpty(title)){
                return
            }
            navigationStrip.addTitle(title)
            // Refreshes the pager after each title; the page count does not change, because
            // getItemCount reads categories rather than the added titles.
            notifyDataSetChanged()
        }

        override fun createFragment(position: Int): Fragment {
            // For example, position 0 gives the recommend page and position 3 gives a category
            // page for categories[3].
            return if (position == 0) {
                DramaRecommendFragment.newInstance()
            } else {
                DramaCategoryFragment.newInstance(categories[position])
            }
        }

        override fun getItemCount(): Int {
            return categories.size
        }
    }
}
