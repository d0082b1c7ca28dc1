/*
 * Fills one live-list row from a LiveInfo: it sets the click action, loads the cover and avatar
 * images with Coil, and writes the author name and a formatted fan count.
 */
package com.dorrovik.money.module.business.liveList.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import com.dorrovik.money.bean.request.business.live.LiveInfo
import com.dorrovik.money.databinding.HolderLiveBinding
import com.dorrovik.money.utils.dp
import com.dorrovik.money.utils.formatCount

/**
 * 直播列表项 ViewHolder
 * 使用 ViewBinding 方式
 */
class LiveListHolder(
    private val viewBinding: HolderLiveBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Lint flags the fan-count text because it is built by string templating.
     */
    @SuppressLint("SetTextI18n")
    fun bind(liveInfo: LiveInfo, clickCallback: ((LiveInfo) -> Unit)?) {
        // 点击监听
        viewBinding.liveRoot.setOnClickListener {
            // The lambda captures the item passed to this bind call, so a recycled holder reports
            // the item it currently shows.
            clickCallback?.invoke(liveInfo)
        }

        // 加载封面图
        viewBinding.liveCover.load(liveInfo.authorPicture) {
            crossfade(true)
            transformations(RoundedCornersTransformation(8.dp))
        }

        // 加载主播头像
        viewBinding.liveAvatar.load(liveInfo.authorPicture) {
            crossfade(true)
            // The avatar is cropped to a circle, while the cover above keeps rounded corners.
            transformations(CircleCropTransformation())
        }

        // 设置主播名称
        viewBinding.authorName.text = liveInfo.authorName

        // 设置粉丝数
        viewBinding.fansNumber.text = "粉丝：${liveInfo.fansNumber.formatCount()}"
    }
}
