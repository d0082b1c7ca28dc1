/*
 * Shows a two-column grid of live streams, pages them in from LiveListViewModel, and opens a
 * tapped stream or the shopping page through deep links. onCreate wires three observers: liveList
 * appends valid items and refreshes the adapter, liveLink opens the chosen room, and
 * shoppingConfig opens the full-screen shopping deeplink. The loading flag and page counter are
 * shared by the scroll listener, the retry button and the liveList observer, so scrolling does not
 * start a new page request while one is pending.
 */
package com.dorrovik.money.module.business.liveList

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import log.Logger

import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.request.business.live.LiveInfo
import com.dorrovik.money.databinding.ActivityLiveListBinding
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.module.business.liveList.adapter.LiveListAdapter

/**
 * 直播列表
 */
class LiveListActivity: BaseActivity() {

    /**
     * Set before each page request and cleared when liveList emits; the scroll listener skips
     * requests while it is true.
     */
    private var loading = false
    /**
     * Number of the most recently requested page; it starts at 1, and the content/empty state is
     * only switched while it is still 1.
     */
    var page = 1
    /**
     * Collects items across all pages; the same list instance is passed to the adapter on every
     * emission.
     */
    private var liveInfoList = arrayListOf<LiveInfo>()
    private lateinit var viewModel: LiveListViewModel
    private var loadingPage: CustomLoadingPage?  = null

    private val adapter by lazy {
        LiveListAdapter().apply {
            // Tapping an item opens a loading dialog, which the liveLink observer dismisses when
            // the room link arrives.
            setOnItemClick {
                showLoadingDialog("正在加载中...")
                viewModel.handleStartLiveRoom(it)
            }
        }
    }
    private val layoutManager by lazy { GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false) }
    private lateinit var binding: ActivityLiveListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveListBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        binding.apply {
            ivBack.setOnClickListener {
                finish()
            }
            tvTitle.text = "抖音直播"
            tvShopping.setOnClickListener {
                showLoadingDialog("正在加载中...")
                viewModel.requestShoppingInfo()
            }
        }

        loadingPage = CustomLoadingPage(this, binding.clContent, "没有正在直播的主播，请稍后再试！")
        loadingPage?.showLoading()
        // Retry requests the current page again without changing it.
        loadingPage?.setOnRetryListener {
            loading = true
            viewModel.requestLiveList(page)
        }


        viewModel = ViewModelProvider(this).get(LiveListViewModel::class.java)
        viewModel.run {
            liveList.observe(this@LiveListActivity) {
                loading = false

                // oldSize stays -1 when the response is null or fails its check, so no insertion
                // is reported for that emission.
                var oldSize = -1
                it?.let { response ->
                    if (response.checkParamValidity()) {
                        oldSize = liveInfoList.size
                        response.liveInfoList?.forEach { info ->
                            if (info.checkParamValidity()) {
                                liveInfoList.add(info)
                            }
                        }
                    }
                }

                // Only the first page decides between content and the empty message; later pages
                // that add nothing leave the view as it is.
                if(page == 1) {
                    if (liveInfoList.size > 0) {
                        loadingPage?.showContent()
                    } else {
                        loadingPage?.showEmpty()
                    }
                }

                Logger.log("LiveListActivity", "直播数量：${liveInfoList.size}")

                adapter.submitList(liveInfoList)
                // Example: with 20 items before and 18 valid items added, this calls
                // notifyItemRangeInserted(20, 18).
                if (oldSize >= 0 && liveInfoList.size > oldSize) {
                    adapter.notifyItemRangeInserted(oldSize, liveInfoList.size - oldSize)
                }
            }

            liveLink.observe(this@LiveListActivity) {
                it?.run {
                    if (checkParamValidity()) {
                        CommonHelper.openDeepLink(this@LiveListActivity, this.liveDeepLink)
                    }
                }
                // The dialog is dismissed even when the link is null or invalid, so a failed
                // lookup just returns to the list.
                dismissLoadingDialog()
            }

            shoppingConfig.observe(this@LiveListActivity) {
                if (it != null && it.checkParamValidity()) {
                    // Only the full-screen deeplink is used. A config that is valid only through
                    // its page link or half-screen info passes the check but opens nothing.
                    with(it.fullShoppingInfo?.deeplink) {
                        if (this.isNullOrEmpty().not()) {
                            CommonHelper.openDeepLink(this@LiveListActivity, this)
                        }
                    }
                } else {
                    CommonHelper.showToast("抖音超值购信息获取失败~")
                }

                dismissLoadingDialog()
            }
        }

        binding.rvLive.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val totalItemCount = layoutManager.itemCount
                val lastVisibleItemCount = layoutManager.childCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // 距离底部不足 5 项时加载下一页
                if (lastVisibleItemCount > 0 && !loading) {
                    // childCount is the number of laid-out children, so the sum estimates the
                    // position just past the last visible item. With 40 items, first visible 30
                    // and 6 children, 36 >= 35 loads the next page.
                    if (lastVisibleItemCount + firstVisibleItem >= totalItemCount - 5) {
                        // page moves forward before the response arrives, so a retry after a
                        // failed load asks for this new page.
                        page++
                        loading = true
                        viewModel.requestLiveList(page)
                    }
                }
            }
        })

        binding.rvLive.adapter = this.adapter
        binding.rvLive.layoutManager = layoutManager

        // Initial load of page 1; loading blocks scroll-triggered requests until the first
        // response arrives.
        loading = true
        viewModel.requestLiveList(page)
    }

}
