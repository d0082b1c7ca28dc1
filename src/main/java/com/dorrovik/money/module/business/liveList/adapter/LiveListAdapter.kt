/*
 * Shows LiveInfo entries in a RecyclerView, inflating one HolderLiveBinding per row and leaving
 * the drawing to LiveListHolder. New lists arrive through ListAdapter's submitList, where
 * DIFF_CALLBACK decides which rows move or change. One stored click listener is passed to each
 * holder on every bind.
 */
package com.dorrovik.money.module.business.liveList.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.bean.request.business.live.LiveInfo
import com.dorrovik.money.databinding.HolderLiveBinding

/**
 * 直播列表适配器
 * 使用 ListAdapter 配合 DiffUtil 更新列表
 */
class LiveListAdapter : ListAdapter<LiveInfo, LiveListHolder>(DIFF_CALLBACK) {

    /**
     * Read only at bind time, so rows already on screen keep the previous listener until they are
     * rebound.
     */
    private var onItemClick: ((LiveInfo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveListHolder {
        val binding = HolderLiveBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LiveListHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: LiveListHolder, position: Int) {
        val item = getItem(position)
        // Binds only when an item is present at this position.
        item?.let {
            viewHolder.bind(it, onItemClick)
        }
    }

    /**
     * 设置点击监听
     */
    fun setOnItemClick(listener: ((LiveInfo) -> Unit)?) {
        onItemClick = listener
    }

    companion object {
        /**
         * DiffUtil 回调
         * 通过 authorOpenId 和 roomId 唯一标识项目
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LiveInfo>() {
            // Both authorOpenId and roomId must match, so the same author in another room counts
            // as a different row.
            override fun areItemsTheSame(liveInfo: LiveInfo, changedLiveInfo: LiveInfo): Boolean {
                return liveInfo.authorOpenId == changedLiveInfo.authorOpenId &&
                        liveInfo.roomId == changedLiveInfo.roomId
            }

            override fun areContentsTheSame(liveInfo: LiveInfo, changedLiveInfo: LiveInfo): Boolean {
                // Uses LiveInfo's equals; rows with the same identity are rebound only when this
                // returns false.
                return liveInfo == changedLiveInfo
            }
        }
    }
}
