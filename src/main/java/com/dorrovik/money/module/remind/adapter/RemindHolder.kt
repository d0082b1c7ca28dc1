/*
 * Binds one reminder row. The delete button first closes the swipe layout and then passes the
 * reminder to the adapter's callback. The time label shows the creation time after a fixed prefix.
 */
package com.dorrovik.money.module.remind.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.databinding.HolderRemindBinding
import com.dorrovik.money.helper.LocalDateHelper

class RemindHolder(private val viewBinding: HolderRemindBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(remind: Remind, remindDeleteCallback: (Remind) -> Unit) {
        viewBinding.remindSwipeLayout.setOnClickListener {
            // Clicks on the item itself intentionally do nothing
        }

        viewBinding.remindDelete.setOnClickListener {
            viewBinding.remindSwipeLayout.close()
            remindDeleteCallback(remind)
        }

        // When createTime is null, the label keeps whatever text a recycled row last held.
        remind.createTime?.let {
            viewBinding.remindTime.text = "每天 " + LocalDateHelper.formatTime(it)
        }
    }
}
