/*
 * Serializable budget-module row holding an Int type plus an optional Usage and Budget.
 */
package com.dorrovik.money.module.budget.bean

import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.model.Usage
import java.io.Serializable

data class BudgetItem(
    val type: Int,
    val usage: Usage?,
    val budget: Budget?,
) : Serializable
