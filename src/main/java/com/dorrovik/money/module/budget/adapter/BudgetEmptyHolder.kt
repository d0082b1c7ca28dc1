/*
 * Holds the placeholder row of the budget list and binds no data.
 */
package com.dorrovik.money.module.budget.adapter

import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.databinding.HolderBudgetEmptyBinding

class BudgetEmptyHolder(private val viewBinding: HolderBudgetEmptyBinding) : RecyclerView.ViewHolder(viewBinding.root) {
}
