/*
 * Fills a category budget row by querying, on the IO dispatcher, the expenses recorded for the
 * budget's category within the given dates. It then writes the remaining and total amounts, the
 * delete action and the icon on the main thread. Each bind cancels the previous job, so a recycled
 * holder does not show values from an earlier budget.
 */
package com.dorrovik.money.module.budget.adapter

import androidx.recyclerview.widget.RecyclerView
import app.dao.RecordDao
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.databinding.HolderBudgetCategoryBinding
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.utils.formatDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.BudgetClickListener
import kotlin.lazy

class BudgetCategoryHolder(
    val viewBinding: HolderBudgetCategoryBinding, private val coroutineScope: CoroutineScope
) : RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * The database is looked up on first use, which happens inside the IO job.
     */
    private val recordDao: RecordDao by lazy {
        MoneyDatabase.getInstance().recordDao
    }

    private var bindJob: Job? = null

    fun bindData(budget: Budget?, start: String, end: String, budgetClickListener: BudgetClickListener) {
        bindJob?.cancel()
        bindJob = coroutineScope.launch(Dispatchers.IO) {
            // Both stay 0.0 when the budget, its category or the category icon is missing, so such
            // rows show zeros.
            var unspent = 0.0
            var total = 0.0

            if (budget != null) {
                budget.category?.let { category ->
                    if (category.icon.isNotEmpty()) {
                        val collect = recordDao.getCollect(start, end, category.icon)
                        total = budget.amount ?: 0.0

                        // For example, an amount of 500 with 120 spent gives 380. Spending above
                        // the amount makes it negative.
                        unspent = total - (collect?.expenses ?: 0.0)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                viewBinding.swipe.setOnClickListener { }

                viewBinding.unspent.text = unspent.formatDecimal()
                viewBinding.total.text = total.formatDecimal()
                // The swipe is closed before the listener gets the budget, which may be null.
                viewBinding.delete.setOnClickListener {
                    viewBinding.swipe.close()
                    budgetClickListener.onBudgetClick(budget)
                }

                // The icon is set only for a positive id. Otherwise the image in the view
                // is cleared.
                ResourceHelper.getDrawableId(budget?.category?.icon, true).takeIf {
                    it > 0
                }?.let {
                    viewBinding.icon.setImageResource(it)
                } ?: viewBinding.icon.setImageDrawable(null)
            }
        }
    }
}
