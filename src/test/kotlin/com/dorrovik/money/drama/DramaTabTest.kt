/*
 * Exercises the drama tab, hosted on its own in a bare FragmentActivity. Each test opens a
 * DramaFragment, finds the child page with a given fragment type and category argument, and waits
 * with idleUntil for its DramaAdapter to fill. The wait is needed because lists arrive from the
 * SDK and are diffed off the main thread. The first test follows paging, a tap that opens
 * DramaDetailActivity, and a switch to a category page. The second test opens and closes a drama's
 * detail screen, then checks that a newly opened tab shows that drama in the history row at the
 * top.
 */
package com.dorrovik.money.drama

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdSdkInitializer
import com.dorrovik.basic.BaseApplication
import com.dorrovik.money.StandIns
import com.dorrovik.money.R
import com.dorrovik.money.module.detail.DramaDetailActivity
import com.dorrovik.money.module.main.drama.DramaFragment
import com.dorrovik.money.module.main.drama.adapter.DramaAdapter
import com.dorrovik.money.module.main.drama.category.DramaCategoryFragment
import com.dorrovik.money.module.main.drama.recommend.DramaRecommendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Polls the main looper until check holds; ListAdapter diffs later pages on a background thread. */
fun idleUntil(check: () -> Boolean) {
    // Tries 300 times with a 10 ms sleep each time, about three seconds plus looper time, before
    // failing the test.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(10)
    }
    fail("condition not reached")
}

@RunWith(RobolectricTestRunner::class)
class DramaTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    @Before
    fun startSdks() {
        AdSdkInitializer.initTtSdk()
    }

    private fun openTab(): Pair<FragmentActivity, DramaFragment> {
        // A plain FragmentActivity is enough to host the tab. commitNow attaches the tab at once,
        // so its child pages exist after the idle.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = DramaFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to tab
    }

    private inline fun <reified T> DramaFragment.page(category: String? = null): Pair<RecyclerView, DramaAdapter> {
        // Recommend pages have no Category argument, so the default null selects them, while
        // category pages are matched by their argument. Only fragments whose view already exists
        // are taken.
        val list = childFragmentManager.fragments.first { it is T && it.view != null && it.arguments?.getString("Category") == category }
            .requireView().findViewById<RecyclerView>(R.id.dramaListResult)!!
        return list to list.adapter as DramaAdapter
    }

    /**
     * Keeps only items of type 129 and unwraps their drama, leaving out items of other types.
     */
    private fun DramaAdapter.dramas() = currentList.filter { it.type == 129 }.map { it.drama!! }

    @Test
    fun recommendPagesOnCategoryListsItsOwnAndATapOpensTheDetail() {
        val (activity, tab) = openTab()
        val (list, adapter) = tab.page<DramaRecommendFragment>()
        // The first page holds 20 dramas.
        idleUntil { adapter.dramas().size == 20 }

        // Near the end of page 1 the next page is asked for and inserted below it.
        var inserted = 0
        // The observer counts inserted items, so the wait below ends once the next page's 4 items
        // have landed.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += itemCount }
        })
        list.scrollToPosition(adapter.itemCount - 1)
        idleUntil { inserted == 4 }
        // Ids 1001 to 1024: the 20 dramas of the first page followed by the 4 appended after them,
        // in order.
        assertEquals((1001L..1024L).toList(), adapter.dramas().map { it.id })

        list.scrollToPosition(adapter.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The last item is scrolled into view and laid out before its holder is looked up;
        // otherwise findViewHolderForAdapterPosition could return null.
        list.findViewHolderForAdapterPosition(adapter.itemCount - 1)!!.itemView.performClick()
        assertEquals(DramaDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Clicking the navigation's third child opens the category page whose argument is used
        // below. That page lists 6 dramas, all of that type.
        tab.binding.dramaNavigation.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val (_, city) = tab.page<DramaCategoryFragment>("都市")
        idleUntil { city.dramas().isNotEmpty() }
        assertEquals(6, city.dramas().size)
        assertTrue(city.dramas().all { it.type == "都市" })
    }

    @Test
    fun aWatchedDramaHeadsTheHistoryRowOfTheNextRecommendPage() {
        val (_, tab) = openTab()
        val (_, adapter) = tab.page<DramaRecommendFragment>()
        idleUntil { adapter.dramas().size == 20 }
        val drama = adapter.dramas()[3]
        // The drama is opened with the same start call the app uses, and the detail screen goes
        // through pause, stop and destroy before a new tab is opened.
        DramaDetailActivity.start(BaseApplication.getInstance(), drama)
        val detail = Robolectric.buildActivity(DramaDetailActivity::class.java,
            shadowOf(BaseApplication.getInstance()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        detail.pause().stop().destroy()

        val (_, next) = openTab()
        val (list, nextAdapter) = next.page<DramaRecommendFragment>()
        // The new tab is ready once its first item is of type 128, the row that holds the nested
        // history list.
        idleUntil { nextAdapter.currentList.firstOrNull()?.type == 128 }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.dramaHistoryResult)!!
        shadowOf(Looper.getMainLooper()).idle()
        val history = row.adapter as DramaAdapter
        // The history row's first item is the drama opened above, with type 130.
        assertEquals(drama.id, history.currentList.first().drama!!.id)
        assertEquals(130, history.currentList.first().type)

        // Scrolled away and back, the row is bound again and still shows.
        list.scrollToPosition(nextAdapter.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.visibility)
    }
}
