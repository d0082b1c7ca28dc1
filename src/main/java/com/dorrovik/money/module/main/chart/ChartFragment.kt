/*
 * Shows a two-page pager of expenses and income charts under a navigation strip and keeps the
 * month's chart data current. The view binding, adapter and child fragments are lazy per fragment
 * instance, so they survive view recreation. Each time the view is created the view model loads
 * the month captured at construction, and while resumed every record change in that month triggers
 * another load.
 */
package com.dorrovik.money.module.main.chart

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorrovik.basic.widget.navigation.NavigationStrip
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.databinding.FragmentChartBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.main.chart.expenses.ChartExpensesFragment
import com.dorrovik.money.module.main.chart.income.ChartIncomeFragment
import java.time.LocalDateTime

class ChartFragment : BaseFragment() {

    private lateinit var chartViewModel: ChartViewModel
    private val tabTitles = arrayListOf("支出", "收入")
    private var titlesAdded = false
    private val expensesFragment by lazy {
        ChartExpensesFragment()
    }
    private val incomeFragment by lazy {
        ChartIncomeFragment()
    }
    /**
     * Captured once at construction, so a fragment kept across a month boundary still compares
     * against and loads the earlier month.
     */
    private val localDateTime = LocalDateTime.now(LocalDateHelper.getZoneOffset())
    private val chartAdapter by lazy {
        ChartChildAdapter(lifecycle, childFragmentManager, viewBinding.result, viewBinding.navigation)
    }
    private val viewBinding: FragmentChartBinding by lazy {
        FragmentChartBinding.inflate(LayoutInflater.from(requireActivity()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chartViewModel = ViewModelProvider(this).get(ChartViewModel::class.java)
        // launchWhenResumed pauses collection while the view is not resumed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // Reload the chart when a record of the current month changes
            DatabaseFlow.recordFlow.collect {
                // A null createTime makes both comparisons false, so no reload happens; a record
                // from the same month of another year also fails the year check.
                if (it.createTime?.year == localDateTime.year &&
                    it.createTime?.monthValue == localDateTime.monthValue) {
                    chartViewModel.initialMonthValue(localDateTime)
                }
            }
        }
        viewBinding.result.setOffscreenPageLimit(-1)
        // The adapter and strip outlive the view, so without this flag a recreated view would
        // append the two titles again.
        if (!titlesAdded) {
            // First access of chartAdapter constructs it, which attaches it to the pager and binds
            // the strip.
            chartAdapter.updateTitle(tabTitles[0])
            chartAdapter.updateTitle(tabTitles[1])
            titlesAdded = true
        }
        viewBinding.result.setCurrentItem(0, false)
        chartViewModel.initialMonthValue(localDateTime)
    }

    /**
     * Pager adapter for the expenses and income pages; also adds each title to the navigation strip.
     */
    inner class ChartChildAdapter(
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        private val viewPager: ViewPager2,
        private val navigationStrip: NavigationStrip
    ) : FragmentStateAdapter(
        fragmentManager, lifecycle
    ) {

        init {
            viewPager.adapter = this
            navigationStrip.setupWithViewPager(viewPager)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun updateTitle(title: String) {
            // Empty titles are ignored; every other call appends one strip title and refreshes the
            // pager.
            if (TextUtils.isEmpty(title)) return
            navigationStrip.addTitle(title)
            notifyDataSetChanged()
        }

        override fun createFragment(position: Int): Fragment {
            // Position 0 gets the expenses page and any other position the income page, always the
            // same lazy instances.
            return when (position) {
                0 -> expensesFragment
                else -> incomeFragment
            }
        }

        override fun getItemCount(): Int {
            // Two pages, one per title.
            return tabTitles.size
        }

    }

}
