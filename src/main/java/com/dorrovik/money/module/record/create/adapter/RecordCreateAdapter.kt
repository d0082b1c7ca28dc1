/*
 * Runs a two-page pager for creating a record and links it to a navigation strip when constructed.
 * The expenses form is the first page and the income form is the second. Page fragments come from
 * getters that prefer the fragment the pager already holds over a fresh lazy one. This lets the
 * screen reach the live page, for example to pass keyboard changes to whichever page is showing.
 */
package com.dorrovik.money.module.record.create.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorrovik.basic.widget.navigation.NavigationStrip
import com.dorrovik.money.module.record.create.child.expenses.CreateExpensesFragment
import com.dorrovik.money.module.record.create.child.income.CreateIncomeFragment

class RecordCreateAdapter(
    lifecycle: Lifecycle,
    private val fragmentManager: FragmentManager,
    private val viewPager: ViewPager2,
    private val navigationStrip: NavigationStrip
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private val titles = arrayListOf("支出", "收入")
    /**
     * lazy keeps one instance per page, so createFragment and the getters hand out the same
     * fragment object. After a recreation the pager restores its pages without createFragment, so
     * the getters first look for the page that the fragment manager holds under the pager's tag.
     */
    private val expensesFragmentLazy = lazy { CreateExpensesFragment() }
    private val incomeFragmentLazy = lazy { CreateIncomeFragment() }

    init {
        viewPager.adapter = this
        navigationStrip.setupWithViewPager(viewPager)
    }

    /**
     * Position 0 gives the expenses page and every other position gives the income page, so with
     * two titles, position 1 is income.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            getExpensesFragment()
        } else {
            getIncomeFragment()
        }
    }

    fun getExpensesFragment(): CreateExpensesFragment {
        return fragmentManager.findFragmentByTag("f0") as? CreateExpensesFragment ?: expensesFragmentLazy.value
    }

    fun getIncomeFragment(): CreateIncomeFragment {
        return fragmentManager.findFragmentByTag("f1") as? CreateIncomeFragment ?: incomeFragmentLazy.value
    }

    fun getTitles(): ArrayList<String> {
        return titles
    }

    /**
     * The page count follows the titles list, which starts with two entries.
     */
    override fun getItemCount(): Int {
        return titles.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addTitle(title: String) {
        // Empty or null-free blank input is ignored, so an empty string reaches neither the strip
        // nor the notification.
        if (TextUtils.isEmpty(title)) {
            return
        }
        navigationStrip.addTitle(title)
        notifyDataSetChanged()
    }

    /**
     * Only the page currently showing is told about the keyboard, chosen by the same position-0
     * rule as createFragment.
     */
    fun onKeyboardStateChanged(showStatus: Boolean, keyboardHeight: Int) {
        if (viewPager.currentItem == 0) {
            getExpensesFragment().onKeyboardVisibilityChanged(showStatus, keyboardHeight)
        } else {
            getIncomeFragment().onKeyboardVisibilityChanged(showStatus, keyboardHeight)
        }
    }
}
