/*
 * Shows recommended dramas from the DJX SDK in a three-column grid, with an optional full-width
 * history row at the top. onViewCreated wires up the list and observers, then polls every 200 ms
 * until the SDK reports a successful start. It then asks the view model for history and page 1.
 * The first page is only shown once both the list observer and the history observer have fired,
 * tracked by listLoaded and historyLoaded. Scrolling pages in more items, fades in the background
 * and uploads home-log events. Pausing, resuming and settled scrolls also upload events.
 */
package com.dorrovik.money.module.main.drama.recommend

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger
import app.util.ThreadUtil
import com.bytedance.sdk.djx.DJXDramaLog
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.databinding.FragmentDramaRecommendBinding
import com.dorrovik.money.module.detail.DramaDetailActivity
import com.dorrovik.money.module.main.drama.adapter.DramaAdapter
import com.dorrovik.money.module.main.drama.viewModel.DramaViewModel
import model.DramaItem
import java.util.LinkedList

class DramaRecommendFragment : BaseFragment() {

    companion object {
        fun newInstance() = DramaRecommendFragment()
    }

    /**
     * Tag passed to Logger.log in updateContent.
     */
    private val classTarget = DramaRecommendFragment::class.java.simpleName
    private val binding by lazy { FragmentDramaRecommendBinding.inflate(LayoutInflater.from(requireContext())) }

    /**
     * Set to 0 once startWhenSdkReady sees the SDK started. onResume checks it before reloading
     * history.
     */
    @Volatile
    private var sdkState = -1 // -1 未触发 0 已成功 
    private val viewModel: DramaViewModel by lazy {
        ViewModelProvider(this).get(DramaViewModel::class.java)
    }
    /**
     * Incremented before each further page request. The list observer reads it to tell the first
     * page from later ones.
     */
    var pageIndex = 1

    private var listLoaded = false
    private var historyLoaded = false
    private var contentShown = false
    private var activateLogged = false
    /**
     * Blocks repeated page requests from onScrolled until the recommend observer fires again.
     */
    private var loadingMore = false
    /**
     * Stays false through the first onResume, so history is only reloaded when the fragment comes
     * back, not on first show.
     */
    private var resumed = false

    private var loadingPage: CustomLoadingPage? = null

    private val layoutManager by lazy {
        val gridLayoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
        // Type 128 (the history row) takes all 3 spans of a grid row. Every other type takes 1, so
        // three dramas share a row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    128 -> 3
                    else -> 1
                }
            }
        }
        gridLayoutManager
    }

    /**
     * Backing list for the adapter, with the history row at index 0 when present. It is copied
     * into a new ArrayList on each submit, so the adapter gets a snapshot.
     */
    private var dramaItems = LinkedList<DramaItem>()
    private val adapter by lazy {
        DramaAdapter(requireContext()).apply {
            onItemClick = {
                DramaDetailActivity.start(requireActivity(), it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with the ENTER_CATEGORY upload in onResume.
        DJXSdk.service().uploadDramaHomeLog(DJXDramaLog.obtain(DJXDramaLog.DramaEvent.STAY_CATEGORY))
    }

    override fun onResume() {
        super.onResume()
        DJXSdk.service().uploadDramaHomeLog(DJXDramaLog.obtain(DJXDramaLog.DramaEvent.ENTER_CATEGORY))
        // Refreshes history when returning to the screen, but only after first content has been
        // shown and the SDK is started.
        if (resumed && contentShown && sdkState == 0) {
            viewModel.loadHistoryDramas()
        }
        resumed = true
        logVisibleItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Zero change duration, so in-place updates from submitHistories do not animate.
        binding.dramaListResult.itemAnimator?.setChangeDuration(0)
        binding.dramaListResult.adapter = adapter
        binding.dramaListResult.layoutManager = layoutManager

        loadingPage = CustomLoadingPage(requireActivity(), binding.rootCopy)
        loadingPage?.showLoadingView()

        // Running vertical offset: the sum of every dy since the view was created.
        var scrolled = 0
        binding.dramaListResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (resumed && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    logVisibleItems()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // 处理滚动状态变化
                scrolled += dy
                val totalItemCount = layoutManager.itemCount
                val visibleItemCount = layoutManager.childCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                // Paging triggers near the end of the list. Example: 30 items, 9 visible, first at
                // 16 gives 25 ≥ 30 − 5, so the next page is requested.
                if (!loadingMore && (visibleItemCount > 0) && (visibleItemCount + firstVisibleItem >= totalItemCount - 5)) {
                    pageIndex++
                    loadingMore = true
                    viewModel.loadRecommendDramas(pageIndex)
                }

                //处理背景
                if (scrolled >= 510) {
                    binding.rootCopy.setBackgroundColor(Color.argb(255, 239, 241, 243))
                } else {
                    binding.rootCopy.setBackgroundColor(Color.argb(scrolled / 2, 239, 241, 243))
                }

                //处理激活事件
                if (!activateLogged && Math.abs(dy) > 0) {
                    activateLogged = true
                    DJXSdk.service().uploadDramaHomeLog(DJXDramaLog.obtain(DJXDramaLog.DramaEvent.APP_ACTIVATE))
                }

            }
        })

        // 观察推荐列表
        viewModel.recommendDramas.observe(viewLifecycleOwner) { list ->
            loadingMore = false
            if (!list.isNullOrEmpty()) {
                list.forEach {
                    dramaItems.add(
                        DramaItem().apply { setDrama(it);setType(129) })
                }
            }
            if (pageIndex == 1) {
                onListLoaded()
            } else {
                adapter.submitList(ArrayList(dramaItems))
            }

        }

        // The adapter gets each non-empty history list. The first result, even an empty one, also
        // completes the initial load.
        viewModel.historyDramas.observe(viewLifecycleOwner) { list ->
            if (!list.isNullOrEmpty()) {
                adapter.submitHistories(list)
            }
            if (!historyLoaded) {
                onHistoryLoaded(list)
            }
        }

        // Resets the state before polling, so polling runs again for a newly created view.
        sdkState = -1
        startWhenSdkReady()
    }

    /**
     * Shows content only after both loads have finished. On page 1 it then either hides the
     * loading view or shows the empty view.
     */
    private fun updateContent() {
        if (listLoaded && historyLoaded) {
            Logger.log(classTarget, "穿山甲短剧信息获取成功")
            contentShown = true
            adapter.submitList(ArrayList(dramaItems))
            if (pageIndex == 1) {
                if (dramaItems.isNotEmpty()) loadingPage?.hideLoadingView() else loadingPage?.showEmptyView()
            }
        } else {
            if (!listLoaded) {
                Logger.log(classTarget, "等待穿山甲短剧列表获取成功")
            } else {
                Logger.log(classTarget, "等待穿山甲短剧历史获取成功")
            }
        }
    }

    private fun startWhenSdkReady() {
        if (sdkState == 0) return
        if (!DJXSdk.isStartSuccess()) {
            // Retries on the view's handler. If the view is gone, view is null and polling stops.
            view?.postDelayed({ startWhenSdkReady() }, 200)
            return
        }
        sdkState = 0
        requestFirstPage()
    }

    private fun requestFirstPage() {
        // Clears items and flags before starting both requests, so neither result can land in old
        // state. loadingMore stays true until page 1 arrives, which stops onScrolled from paging
        // early.
        dramaItems.clear()
        listLoaded = false
        historyLoaded = false
        viewModel.loadHistoryDramas()
        loadingMore = true
        pageIndex = 1
        viewModel.loadRecommendDramas(pageIndex)
    }

    private fun onListLoaded() {
        if (!listLoaded) {
            listLoaded = true
        }
        updateContent()
    }

    private fun onHistoryLoaded(history: ArrayList<DJXDrama>?) {
        if (!historyLoaded) {
            historyLoaded = true
            if (!history.isNullOrEmpty()) {
                // Adds the history row only when there is history and no type-128 row is already
                // at the front.
                if (dramaItems.isEmpty() || dramaItems[0].type != 128) {
                    val item = DramaItem().apply { setType(128) }
                    dramaItems.offerFirst(item)
                }
            }
        }
        updateContent()
    }

    /**
     * Reads on the main thread and uploads on a background thread. Visible positions are used as indexes into dramaItems,
     * positions out of range are skipped, and items without a drama are not logged.
     */
    private fun logVisibleItems() {
        if (dramaItems.isEmpty()) return
        val firstVisibile = layoutManager.findFirstVisibleItemPosition()
        val lastVisibile = layoutManager.findLastVisibleItemPosition()
        val dramas = ArrayList<DJXDrama>()
        // The history row holds no drama, so its position adds nothing to the upload.
        for (i in firstVisibile..lastVisibile) {
            if (i >= 0 && i < dramaItems.size) {
                val item = dramaItems[i]
                item.drama?.let { dramas.add(it) }
            }
        }
        // The dramas are collected on the main thread into a separate list first. Only the uploads
        // run in the background.
        ThreadUtil.executeInBackground {
            dramas.forEach { drama ->
                DJXSdk.service().uploadDramaHomeLog(DJXDramaLog.obtain(DJXDramaLog.DramaEvent.CLIENT_SHOW).apply { setDrama(drama) })
            }
        }
    }

}
