/*
 * Binds one summary row of income and expenses. It shows a date label, the income, the expenses
 * and their difference. When both amounts are zero or less, it covers the row with a mask, and
 * clicks on that row show a toast instead of reaching the callback.
 */
package com.dorrovik.money.viewHolder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dorrovik.money.R
import com.dorrovik.money.bean.Collect
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.TimeHelper

class CollectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        collect: Collect,
        itemClickListener: ((collect: Collect) -> Unit)?
    ) {
        val itemView = itemView
        val income = collect.income

        if (income <= 0.0 && collect.expenses <= 0.0) {
            itemView.findViewById<View>(R.id.vi_collect_mask).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.vi_collect_mask).visibility = View.INVISIBLE
        }

        itemView.findViewById<TextView>(R.id.tv_collect_date).text = collect.title
        // The raw title is set first, so a null title still clears the text. A non-null title is
        // replaced by what TimeHelper.parseDateMonth returns.
        collect.title?.let {
            itemView.findViewById<TextView>(R.id.tv_collect_date).text =
                TimeHelper.parseDateMonth(it).toString()
        }


        itemView.findViewById<ConstraintLayout>(R.id.cl_collect_item_container).setOnClickListener {
            if (collect.income <= 0.0 && collect.expenses <= 0.0) {
                CommonHelper.showToast("当月暂无消费记录！")
            } else {
                itemClickListener?.invoke(collect)
            }
        }


        itemView.findViewById<TextView>(R.id.tv_collect_income).text = collect.income.toString()
        itemView.findViewById<TextView>(R.id.tv_collect_expenses).text = collect.expenses.toString()
        // Balance is income minus expenses; for example, 300.0 and 450.0 show -150.0.
        itemView.findViewById<TextView>(R.id.tv_collect_balance).text =
            (collect.income - collect.expenses).toString()
    }
}
