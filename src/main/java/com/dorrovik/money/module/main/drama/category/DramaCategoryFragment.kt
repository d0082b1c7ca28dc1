/*
 * Shows one drama category as a paged three-column grid and uploads SDK viewing logs.
 * onViewCreated wires the list, loading page, scroll listener and result observer, then tryLoad
 * retries every 200 ms until the SDK reports it has started and asks for page 1. Scrolling near
 * the end requests the next page. The observer appends each page's dramas to items and submits a
 * fresh copy to the adapter. Visible dramas are logged on resume and whenever scrolling stops.
 */
package com.dorrovik.money.module.main.drama.category

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ThreadUtil
import com.bytedance.sdk.djx.DJXDramaLog
import com.bytedance.sdk.djx.DJXSdk
import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.databinding.FragmentDramaCategoryBinding
import com.dorrovik.money.module.detail.DramaDetailActivity
import com.dorrovik.money.module.main.drama.adapter.DramaAdapter
import com.dorrovik.money.module.main.drama.viewModel.DramaViewModel
import model.DramaItem
import java.util.LinkedList
import kotlin.math.abs

class DramaCategoryFragment : BaseFragment() {

    private var loadingPage: CustomLoadingPage? = null
    /**
     * Blocks overlapping page requests: it is set before each request and cleared when the
     * observer gets a result for this category.
     */
    private var isLoading = false
    /**
     * Makes APP_ACTIVATE upload at most once per fragment instance.
     */
    private var appActivated = false
    private var isPrepared = false
    /**
     * Stays false until the first onResume, so that resume skips the history reload and
     * scroll-idle reports are ignored until then.
     */
    private var resumed = false
    private val TAG = DramaCategoryFragment::class.java.simpleName

    // -1 未开始载入，0 已开始载入
    @Volatile
    private var loadState = -1

    /**
     * One-based number of the last page requested.
     */
    private var page = 1
    /**
     * Accumulates dramas across pages and is cleared only by requestFirstPage.
     */
    private var items: LinkedList<DramaItem> = LinkedList<DramaItem>()

    private val binding: FragmentDramaCategoryBinding by lazy {
        FragmentDramaCategoryBinding.inflate(LayoutInflater.from(requireContext()))
    }

    private val viewModel: DramaViewModel by lazy {
        ViewModelProvider(this).get(DramaViewModel::class.java)
    }

    private val adapter: DramaAdapter by lazy {
        DramaAdapter(requireContext()).apply {
            onItemClick = {
                DramaDetailActivity.start(requireActivity(), it)
            }
        }
    }

    /**
     * View type 128 spans all three columns and every other type takes one. Items built by the
     * observer use type 129, so each drama fills one cell.
     */
    private val layoutManager: GridLayoutManager by lazy {
        GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    when (adapter.getItemViewType(position)) {
                        128 -> 3
                        else -> 1
                    }
            }
        }
    }

    /**
     * Falls back to "最新" when there are no arguments or no "Category" entry.
     */
    private val category: String by lazy {
        (this.arguments ?: return@lazy "最新").getString("Category") ?: "最新"
    }

    companion object {
        /**
         * Stores the category under the same "Category" key that the category property reads.
         */
        fun newInstance(category: String) = DramaCategoryFragment().apply {
            arguments = Bundle().apply {
                putString("Category", category)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onPause() {
        super.onPause()
        DJXSdk.service().uploadDramaHomeLog(
            DJXDramaLog.obtain(DJXDramaLog.DramaEvent.STAY_CATEGORY)
        )
    }

    override fun onResume() {
        super.onResume()
        DJXSdk.service().uploadDramaHomeLog(
                DJXDramaLog.obtain(DJXDramaLog.DramaEvent.ENTER_CATEGORY)
        )
        // Reloads history only on later resumes, once the view is prepared and the first load has
        // started.
        if (resumed && isPrepared) {
            if (loadState == 0) {
                viewModel.loadHistoryDramas()
            }
        }
        resumed = true
        reportVisibleItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Zero change duration redraws updated items without a fade when submitList changes them.
        binding.dramaListResult.itemAnimator?.changeDuration = 0L
        binding.dramaListResult.adapter = adapter
        binding.dramaListResult.layoutManager = layoutManager

        loadingPage = CustomLoadingPage(requireActivity(), binding.rootCopy).apply {
            showLoadingView()
        }

        // Running sum of vertical scroll, growing as the list moves down.
        var scrolled = 0
        binding.dramaListResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!resumed) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 结束滚动后，上报页面可见内容
                    reportVisibleItems()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolled += dy

                val totalItemCount: Int = layoutManager.itemCount
                val visibleItemCount = layoutManager.childCount
                val firstVisibleItem: Int = layoutManager.findFirstVisibleItemPosition()

                // 接近列表末尾时加载下一页
                if (visibleItemCount > 0 && !isLoading) {
                    // Example: with 30 items, 12 children and the first visible at position 14, 26
                    // >= 25, so the next page is requested.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount - 5) {
                        isLoading = true
                        page += 1
                        viewModel.loadCategoryDramas(category, page)
                    }
                }

                // Alpha is scrolled / 2, so the background fades in. For example, 200 px gives
                // alpha 100, and from 510 px it is fully opaque at 255.
                if (scrolled >= 510) {
                    binding.rootCopy.setBackgroundColor(Color.argb(255, 239, 241, 243))
                } else {
                    binding.rootCopy.setBackgroundColor(
                        Color.argb(
                            scrolled / 2,
                            239,
                            241,
                            243
                        )
                    )
                }
                // Fires on the first callback with any vertical movement.
                if (!appActivated && abs(dy) > 0) {
                    appActivated = true
                    DJXSdk.service().uploadDramaHomeLog(
                        DJXDramaLog.obtain(DJXDramaLog.DramaEvent.APP_ACTIVATE)
                    )
                }
            }
        })

        viewModel.categoryDramas.observe(viewLifecycleOwner) {
            // Results tagged with another category are ignored, and isLoading stays set.
            if (it.first != category) {
                return@observe
            }
            isLoading = false
            // A null or empty page adds nothing but still clears isLoading and resubmits the
            // current list.
            if (it.second.isNullOrEmpty().not()) {
                it.second!!.forEach {
                    val item = DramaItem()
                    item.drama = it
                    item.type = 129
                    items.add(item)
                }
            }
            if (page == 1) {
                // A new ArrayList is passed each time, so later additions to items do not alter
                // the list the adapter already holds.
                adapter.submitList(ArrayList(items))
                if (page == 1) {
                    // The first page decides between showing the grid and showing the empty view.
                    if (items.isNotEmpty()) {
                        loadingPage?.hideLoadingView()
                    } else {
                        loadingPage?.showEmptyView()
                    }
                }
            } else {
                adapter.submitList(ArrayList(items))
            }
        }
        // Resets the state before tryLoad, so a newly created view always starts its own first
        // load.
        loadState = -1
        isPrepared = true
        tryLoad()
    }

    private fun tryLoad() {
        if (loadState == 0) {
            return
        }
        // view?.postDelayed drops the retry once the fragment has no view.
        val available: Boolean = DJXSdk.isStartSuccess()
        if (!available) {
            // SDK 尚未启动完成，稍后重试
            view?.postDelayed({ retryLoad() }, 200)
            return
        }
        // Marked as started before the request, so any later tryLoad returns at once.
        loadState = 0
        requestFirstPage()
    }

    private fun retryLoad() {
        tryLoad()
    }

    private fun requestFirstPage() {
        isLoading = true
        page = 1
        items.clear()
        // Page 1 goes through loadDramas, while later pages use loadCategoryDramas from the scroll
        // listener.
        viewModel.loadDramas(category, page)
    }

    private fun reportVisibleItems() {
        if (items.isEmpty()) {
            return
        }
        val startPosition = layoutManager.findFirstVisibleItemPosition()
        val endPosition = layoutManager.findLastVisibleItemPosition()
        // When nothing is visible, both positions are -1, and the bounds check below skips them.
        // Positions are used as indexes into items, which matches the list last submitted to the
        // adapter.
        for (position in startPosition..endPosition) {
            // This skips positions outside the current item range.
            if (position >= 0 && position < items.size) {
                val item = items[position]
                item.drama?.let {
                    val service = DJXSdk.service()
                    val log = DJXDramaLog.obtain(DJXDramaLog.DramaEvent.CLIENT_SHOW)
                    log.setDrama(it)
                    service.uploadDramaHomeLog(log)
                }
            }
        }
    }
}
