package listener

import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.model.Usage

/**
 * Clicks on the budget list: the month usage row's editor and a category row's delete.
 */
interface BudgetClickListener {
    fun onUsageClick(usage: Usage?)

    fun onBudgetClick(budget: Budget?)
}
