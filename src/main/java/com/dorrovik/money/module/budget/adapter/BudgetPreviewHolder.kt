/*
 * Fills the monthly budget summary row from a usage. It titles the row with the load-time month
 * and makes the edit button report that usage.
 */
package com.dorrovik.money.module.budget.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.bean.model.Usage
import com.dorrovik.money.databinding.HolderBudgetPreivewBinding
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.utils.formatDecimal
import listener.BudgetClickListener

class BudgetPreviewHolder(val viewBinding: HolderBudgetPreivewBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    @SuppressLint("SetTextI18n")
    fun bindData(usage: Usage?, budgetClickListener: BudgetClickListener) {
        // A null usage leaves the row unchanged.
        usage?.let {
            viewBinding.budgetPreviewTitle.text = "${LocalDateHelper.formatMonth(LocalDateHelper.getLoadTime())}总预算"
            viewBinding.budgetPreviewEditor.setOnClickListener { _ ->
                budgetClickListener.onUsageClick(it)
            }

            // Percentage of the total still unspent, truncated: 250 unspent of 1000 gives 25.
            // Without a budget it is 0.
            val param = if (it.budget != null) (it.unspent / it.total * 100).toInt() else 0
            // The second argument scales with the percentage, so 25 passes 250.
            viewBinding.budgetPreviewProgress.animateProgress(param, param * 10L)

            viewBinding.budgetPreviewPercent.text = "$param"
            viewBinding.budgetPreviewUnspent.text = it.unspent.formatDecimal()
            viewBinding.budgetPreviewMonth.text = it.total.formatDecimal()
            viewBinding.budgetPreviewExpenses.text = it.expenses.formatDecimal()

        }
    }
}
