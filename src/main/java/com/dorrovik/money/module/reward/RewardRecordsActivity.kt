/*
 * Shows a paged list of reward records, starting with a request for page 1 when the screen is
 * created. Each result the view model publishes is appended to the local records list, and a copy
 * of that list is submitted to the adapter. The loading and finished flags gate the scroll
 * listener, which asks for the next page when the visible rows reach within five of the end. Only
 * the first page's result decides whether the loading page hides or shows its empty view. Scroll
 * distance also fades in the container background.
 */
package com.dorrovik.money.module.reward

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityRewardRecordsBinding
import com.dorrovik.money.module.reward.adapter.RewardRecordAdapter
import com.dorrovik.money.module.reward.bean.RewardRecord
import com.dorrovik.money.module.reward.viewModel.RewardRecordsViewModel

class RewardRecordsActivity : BaseActivity() {
    private var loadingPage: CustomLoadingPage? = null
    /**
     * Set true before every request and false when any result arrives, so scrolling cannot fire a
     * second request while one is still pending.
     */
    private var loading = false
    private val binding: ActivityRewardRecordsBinding by lazy {
        ActivityRewardRecordsBinding.inflate(layoutInflater)
    }
    private val viewModel: RewardRecordsViewModel by lazy {
        ViewModelProvider(this).get(RewardRecordsViewModel::class.java)
    }
    private var page = 1
    /**
     * Starts true, so the scroll listener requests nothing until a result reports finish as false;
     * a null result or null finish also counts as finished.
     */
    private var finished = true
    private val adapter: RewardRecordAdapter by lazy {
        RewardRecordAdapter()
    }
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }
    /**
     * Holds every page received so far; the adapter always gets a fresh copy through toList, so
     * ListAdapter can diff it against the list it already holds.
     */
    private val records = mutableListOf<RewardRecord>()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // 返回
        binding.rewardRecordsHeaderBack.setOnClickListener { finish() }
        // 标题
        binding.rewardRecordsHeaderTitle.text = "奖励记录"
        // 初始化加载视图
        loadingPage = CustomLoadingPage(
            this,
            binding.rewardRecordsContainer,
            "暂无奖励记录，请稍后再试！"
        ).apply {
            showLoadingView()
        }
        // Retry asks again for the current page number rather than resetting to page 1.
        loadingPage?.setRetryAction {
            loading = true
            viewModel.requestRewardRecords(page)
        }
        // 观察数据
        viewModel.records.observe(this) {
            loading = false
            // Later pages never touch the loading page; an empty later page simply appends
            // nothing.
            if (page == 1) {
                if (null != it && it.checkParamValidity()) {
                    loadingPage?.hideLoadingView()
                } else {
                    loadingPage?.showEmptyView()
                }
            }
            finished = it?.finish ?: true
            // Size before appending, used as the start of the range notified after the diff; for
            // example, 20 existing and 10 new records notify positions 20 to 29.
            val current = records.size
            val items: List<RewardRecord> = it?.records ?: ArrayList()
            records.addAll(items)
            // 提交数据给适配器
            adapter.submitList(records.toList()) {
                // 局部通知
                adapter.notifyItemRangeChanged(current, items.size)
            }
        }
        // 滑动加载更多数据
        var scrolled = 0
        binding.rewardRecordsResult.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolled += dy
                if (!loading && !finished) {
                    val totalItemCount = layoutManager.itemCount
                    val childCount = layoutManager.childCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // For example, with 30 items, 8 attached children and first visible position
                    // 17, 8 + 17 = 25 >= 25, so the next page is requested.
                    if ((childCount > 0) && (childCount + firstVisibleItem >= totalItemCount - 5)) {
                        page++
                        loading = true
                        viewModel.requestRewardRecords(page)
                    }
                }
                // 根据滑动距离渐变背景
                if(scrolled >= 510) {
                    binding.rewardRecordsContainer.setBackgroundColor(Color.argb(255, 239, 241, 243))
                } else {
                    binding.rewardRecordsContainer.setBackgroundColor(Color.argb(scrolled / 2, 239, 241, 243))
                }
            }
        })
        // 绑定适配器
        binding.rewardRecordsResult.adapter = adapter
        binding.rewardRecordsResult.layoutManager = layoutManager
        // 发送请求
        loading = true
        viewModel.requestRewardRecords(page)
    }
}
