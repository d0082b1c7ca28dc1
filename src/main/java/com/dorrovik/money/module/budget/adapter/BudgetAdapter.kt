/*
 * Shows a budget list in a RecyclerView with three row kinds: an empty placeholder, a monthly
 * preview and per-category budgets. Each item's type picks the holder built in onCreateViewHolder,
 * and onBindViewHolder then gives that holder its data, either usage totals or a budget with the
 * current month range. Category holders get the adapter's coroutine scope, so their background
 * loads run in the scope the adapter was built with.
 */
package com.dorrovik.money.module.budget.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.databinding.HolderBudgetCategoryBinding
import com.dorrovik.money.databinding.HolderBudgetEmptyBinding
import com.dorrovik.money.databinding.HolderBudgetPreivewBinding
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.budget.bean.BudgetItem
import kotlinx.coroutines.CoroutineScope
import listener.BudgetClickListener

class BudgetAdapter(
    private val coroutineScope: CoroutineScope, private val budgetClickListener: BudgetClickListener
) : ListAdapter<BudgetItem, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<BudgetItem>() {
            // Rows match only when both type and budget are equal, so a budget that no longer
            // compares equal is treated as a new row rather than an update.
            override fun areItemsTheSame(budgetItem: BudgetItem, changedBudgetItem: BudgetItem): Boolean {
                return budgetItem.type == changedBudgetItem.type && budgetItem.budget == changedBudgetItem.budget
            }

            // Any difference in the whole item, such as new usage figures, rebinds the row.
            override fun areContentsTheSame(budgetItem: BudgetItem, changedBudgetItem: BudgetItem): Boolean {
                return budgetItem == changedBudgetItem
            }
        }

        /**
         * Computed on each read from the current load time, and shared by every adapter instance.
         * All category rows query the same month range.
         */
        private val startDate get() = LocalDateHelper.formatStartOfMonth(LocalDateHelper.getLoadTime())
        private val endDate get() = LocalDateHelper.formatEndOfMonth(LocalDateHelper.getLoadTime())
    }

    override fun getItemViewType(position: Int): Int {
        // The range check keeps getItem from being called out of bounds. A missing item or a null
        // type falls back to the default view type, which onCreateViewHolder treats as a category
        // row.
        return if (position in 0..<itemCount) {
            getItem(position)?.type ?: super.getItemViewType(position)
        } else super.getItemViewType(position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, not by view type. The empty holder has no data to bind.
        if (viewHolder is BudgetEmptyHolder) {
            // nothing
        } else if (viewHolder is BudgetPreviewHolder) {
            getItem(position)?.let {
                viewHolder.bindData(it.usage, budgetClickListener)
            }
        } else if (viewHolder is BudgetCategoryHolder) {
            getItem(position)?.let {
                viewHolder.bindData(it.budget, startDate, endDate, budgetClickListener)
            }
        }
    }

    /**
     * Each branch inflates without attaching to the parent, because RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 128: empty item, 129: preview item, anything else: category item
        return if (viewType == 128) {
            val viewBinding = HolderBudgetEmptyBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            BudgetEmptyHolder(viewBinding)
        } else if (viewType == 129) {
            val viewBinding = HolderBudgetPreivewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            BudgetPreviewHolder(viewBinding)
        } else {
            val viewBinding = HolderBudgetCategoryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            BudgetCategoryHolder(viewBinding, coroutineScope)
        }
    }
}
