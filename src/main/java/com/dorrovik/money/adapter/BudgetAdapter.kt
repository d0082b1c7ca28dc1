/*
 * Pages Budget items into BudgetViewHolders and supports swipe deletion through
 * SimpleItemTouchAction. deleteItem does not remove the row itself; it hands the Budget to
 * removeCallback, and the list changes only when new paged data arrives. DiffUtil matches items by
 * id and compares contents with equals. Every row is bound with the same month start and end.
 */
package com.dorrovik.money.adapter

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.viewHolder.BudgetViewHolder
import com.dorrovik.money.widget.helper.SimpleItemTouchAction
import java.time.LocalDateTime

class BudgetAdapter(
    private val removeCallback: (Budget) -> Unit,
) : PagedListAdapter<Budget, BudgetViewHolder>(budgetDiffCallback), SimpleItemTouchAction {

    companion object {
        private val budgetDiffCallback = object : DiffUtil.ItemCallback<Budget>() {
            override fun areItemsTheSame(
                oldItem: Budget,
                newItem: Budget
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: Budget,
                newItem: Budget
            ): Boolean = oldItem == newItem
        }

        /**
         * This is computed once, when the companion is first loaded. As a result, start and end
         * stay on that month for the rest of the process, even after the month changes.
         */
        private val localDateTime = LocalDateTime.now(TimeHelper.zoneOffset)

        val start = TimeHelper.requestMonthStart(localDateTime)

        val end = TimeHelper.requestMonthFinish(localDateTime)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BudgetViewHolder = BudgetViewHolder(parent)

    override fun onBindViewHolder(
        holder: BudgetViewHolder,
        position: Int
    ) {
        val budget = getItem(position)

        // getItem returns null for a placeholder that is not loaded yet, and such a row is left
        // unbound.
        budget?.let {
            holder.bind(it, start, end)
        }
    }

    override fun deleteItem(position: Int) {
        val budget = getItem(position)
        // Swiping a position that has no loaded item does nothing.
        budget?.let {
            removeCallback.invoke(it)
        }
    }
}
