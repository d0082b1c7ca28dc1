/*
 * Fills one analysis row from a Record. It shows the category title and icon, the formatted
 * creation time, the remarks if there are any, and a signed amount. Row clicks are taken by a
 * listener that does nothing.
 */
package com.dorrovik.money.viewHolder

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.bean.Record
import com.dorrovik.money.databinding.ItemAnalyseBinding
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.helper.ResourceHelper

class AnalyseViewHolder(private val viewBinding: ItemAnalyseBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(item: Record) {
        // 控制不能点击事件穿透
        viewBinding.analyseContainer.setOnClickListener { onClickNoop(it) }
        // 标题
        viewBinding.analyseCategory.text = item.category?.title ?: ""
        // 图标
        val drawableId = ResourceHelper.getDrawableId(item.category?.icon, true)
        // A non-positive id means no drawable was found, and then the image that is already shown
        // stays unchanged.
        if (drawableId > 0) viewBinding.analyseIcon.setImageResource(drawableId)
        // 时间
        viewBinding.analyseTime.text = item.createTime?.let {
            // When createTime is null, the time text is set to null.
            LocalDateHelper.formatChineseDateTime(it)
        }
        // 备注
        if (item.remarks.isNullOrEmpty()) {
            // GONE also frees the space of the remarks line, so rows without remarks are shorter.
            viewBinding.analyseDetail.visibility = View.GONE
        } else {
            viewBinding.analyseDetail.visibility = View.VISIBLE
            viewBinding.analyseDetail.text = item.remarks
        }
        val sb = StringBuilder()
        // Only the exact type "income" gets '+' and the income value. Any other type, including
        // null, gets '-' and the expenses value.
        val amount = if (item.type == "income") {
            sb.append('+')
            item.income
        } else {
            sb.append('-')
            item.expenses
        }
        viewBinding.analyseAmount.text = sb.append(amount).toString()
    }

    companion object {
        private fun onClickNoop(view: View) {
        }
    }

}
