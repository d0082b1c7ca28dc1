/*
 * Fills one row of the per-category statistics list with icon, title, colour, percentage, signed
 * amount and a progress bar. Every choice in bind depends on whether income is above zero: such a
 * row is drawn as income, and any other row as expenses.
 */
package com.dorrovik.money.viewHolder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.model.Statistic
import com.dorrovik.money.helper.SourceHelper
import com.dorrovik.money.utils.format

/**
 * object: Statistic_ViewHolder 账户统计页面-分类统计表格的viewHolder
 */
class StatisticViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 数据绑定
     */
    fun bind(statistic: Statistic){
        itemView.apply {
            // With no category, the icon and title are left untouched.
            statistic.category?.let {
                val resourceId = SourceHelper.requestDrawableId(it.icon)
                if(resourceId > 0){
                    findViewById<ImageView>(R.id.iv_statistic_icon).setImageResource(resourceId)
                }
                findViewById<TextView>(R.id.tv_statistic_title).text = it.title
            }

            findViewById<ImageView>(R.id.iv_statistic_icon).imageTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
            findViewById<View>(R.id.vi_statistic_icon_background).backgroundTintList = ColorStateList.valueOf(Color.parseColor(if(statistic.income > 0.0) "#FF5252" else "#66BB6A"))

            findViewById<TextView>(R.id.tv_statistic_percent).text = if(statistic.income > 0.0) "${statistic.incomePercent.format()}%" else "${statistic.expensesPercent.format()}%"
            // Unlike the percent, the amounts here are shown as plain Double text without
            // format().
            findViewById<TextView>(R.id.tv_statistic_amount).text = if(statistic.income > 0.0) "+${statistic.income}" else "-${statistic.expenses}"
            // Progress is the percent truncated to Int and floored at 1, so a tiny share still
            // shows a sliver: 0.4% truncates to 0 and is raised to 1, while 37.8% gives 37.
            findViewById<ProgressBar>(R.id.pb_statistic_percent).progress = 1.coerceAtLeast(if(statistic.income > 0.0) statistic.incomePercent.toInt() else statistic.expensesPercent.toInt())
        }

    }
}
