/*
 * Shows a horizontal row of previously watched dramas inside a single RecyclerView cell.
 * initAdapter must run first: it builds the DramaAdapter once, wires the click callback and hides
 * the row. submitHistories then wraps each DJXDrama in a DramaItem, hands the list to that adapter
 * and reveals the row.
 */
package com.dorrovik.money.module.main.drama.adapter.viewHolder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.model.DJXDrama
import com.dorrovik.money.databinding.HolderDramaHistoryBinding
import com.dorrovik.money.module.main.drama.adapter.DramaAdapter
import model.DramaItem

/**
 * 历史剧集数据
 */
class DramaHistoriesHolder(val context: Context, val binding: HolderDramaHistoryBinding) : RecyclerView.ViewHolder(binding.root) {


    private var adapter: DramaAdapter? = null


    @SuppressLint("SetTextI18n")
    fun initAdapter(dramaClickCallback: ((dramaInfo: DJXDrama) -> Unit)?) {

        if (adapter == null) {
            adapter = DramaAdapter(context)
            adapter?.onItemClick = dramaClickCallback
            //刷新动画
            binding.result.itemAnimator?.changeDuration = 0
            binding.result.adapter = adapter
            binding.result.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // The row is hidden on every call, even when the adapter already exists, until
        // submitHistories shows it again.
        binding.rootView.visibility = View.GONE
    }

    fun submitHistories(histories: ArrayList<out DJXDrama>) {
        val datas = ArrayList<DramaItem>()
        histories.forEach {
            DramaItem().apply {
                setDrama(it)
                // Every history item gets the same type value, 130.
                setType(130)
            }.apply {
                datas.add(this)
            }
        }
        // Before initAdapter has run, adapter is null, so the list is dropped and the row stays
        // hidden.
        adapter?.let {
            adapter?.submitList(datas)
            binding.rootView.visibility = View.VISIBLE
        }
    }


}
