/*
 * Row holder for the reminder time list that inflates item_remind itself from the parent's
 * context; attachToRoot is false because RecyclerView attaches the view.
 */
package com.dorrovik.money.viewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.helper.TimeHelper

/**
 * object: RemindViewHolder 催记添加页面-提醒时间表格的viewHolder
 */
class RemindViewHolder (viewGroup: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(viewGroup.context)
        .inflate(R.layout.item_remind, viewGroup, false)) {

    /**
     * Returns null and leaves the time text untouched when createTime is null; otherwise it sets
     * the formatted time and returns Unit.
     */
    fun bind(remind: Remind): Unit? {
        return itemView.run {
            remind.createTime?.let {
                findViewById<TextView>(R.id.tv_remind_time).text = TimeHelper.formatRemindTime(it)
            }
        }
    }
}
