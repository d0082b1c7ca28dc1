/*
 * Pairs an optional Budget with the amount spent against it and derives the budget total and the
 * unspent remainder once, in init.
 */
package com.dorrovik.money.bean.model

import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.Category

import java.io.Serializable

/**
 * expenses defaults to 0.0, so Usage(budget) reports the whole budget amount as unspent.
 */
class Usage(val budget: Budget?, val expenses: Double = 0.0) : Serializable {
    /**
     * total and unspent stay mutable, so later assignments overwrite them without rerunning the
     * init calculation.
     */
    var total = 0.0
    var unspent = 0.0
    var category: Category? = null

    init {
        // A null budget gives total 0.0, and then unspent is 0.0 for any expenses.
        total = budget?.amount ?: 0.0
        // Floored at zero: a budget of 100.0 with expenses 130.0 gives unspent 0.0 rather than
        // -30.0, and expenses 40.0 give 60.0.
        unspent = (total - expenses).coerceAtLeast(0.0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Usage

        // The budget is compared by its own equals, and the derived fields are compared as well,
        // so values set after init count toward equality.
        if (budget != other.budget) return false
        if (total != other.total) return false
        if (unspent != other.unspent) return false
        if (expenses != other.expenses) return false
        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        var result = budget?.hashCode() ?: 0
        result = 31 * result + total.hashCode()
        result = 31 * result + unspent.hashCode()
        result = 31 * result + expenses.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Usage(budget=$budget, total=$total, unspent=$unspent, expenses=$expenses, category=$category)"
    }


}
