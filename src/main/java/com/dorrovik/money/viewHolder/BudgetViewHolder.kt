/*
 * Binds one budget row. On an IO coroutine it sums the recorded expenses for the budget's category
 * between start and end through the record DAO, and works out how much of the budget is left. It
 * then switches to the main thread to write both amounts, the category icon and the tints into the
 * inflated item layout. The Job returned by bind is the only handle the caller gets on that
 * background work.
 */
package com.dorrovik.money.viewHolder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorrovik.money.R
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.database.dao.RecordDao
import com.dorrovik.money.helper.SourceHelper
import com.dorrovik.money.utils.format

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BudgetViewHolder(viewGroup: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_budget, viewGroup, false)
) {
    /**
     * Resolved on first access, which happens inside bind's IO coroutine rather than when the
     * holder is constructed.
     */
    private val recordDao: RecordDao by lazy { MoneyDatabase.loadInstance().recordDao() }

    fun bind(budget: Budget, start: String, end: String): Job {
        val itemView = itemView

        return GlobalScope.launch(Dispatchers.IO) {
            var expenses = 0.0
            var unspent = 0.0

            // With no category or no category id, the query is skipped and both amounts stay 0.0.
            // For example, an amount of 500.0 with collected expenses of 120.0 gives unspent
            // 380.0, while a null amount with 120.0 spent gives -120.0.
            budget.category?.id?.let {
                val collect = recordDao.requestCategoryCollect(start, end, it)
                unspent = (budget.amount ?: 0.0) - (collect?.expenses ?: 0.0)
                expenses = collect?.expenses ?: 0.0
            }

            // Views may only be touched on the main thread, so the coroutine switches back before
            // writing any text.
            withContext(Dispatchers.Main) {
                itemView.findViewById<TextView>(R.id.tv_budget_item_unspent).text = unspent.format()
                itemView.findViewById<TextView>(R.id.tv_budget_item_expenses).text = expenses.format()

                val drawableId = SourceHelper.requestDrawableId(budget.category?.icon)
                // Only a positive drawable id is applied; otherwise the image already in the view
                // stays.
                if (drawableId > 0) {
                    itemView.findViewById<ImageView>(R.id.iv_budget_item_category).setImageResource(drawableId)
                }
                itemView.findViewById<ImageView>(R.id.iv_budget_item_category).imageTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
                itemView.findViewById<View>(R.id.vi_budget_item_category).backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor(if (budget.category?.type == "income") "#FF5252" else "#66BB6A"))
            }
        }
    }
}
