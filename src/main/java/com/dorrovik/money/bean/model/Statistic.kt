/*
 * Serializable set of figures under a fixed title: income and expenses, a percent for each, and an
 * optional Category, all changeable after construction. equals and hashCode cover all six
 * properties, so changing any of them while the object sits in a hash-based collection changes its
 * hash.
 */
package com.dorrovik.money.bean.model

import com.dorrovik.money.bean.Category

import java.io.Serializable

class Statistic(val title: String) : Serializable {
    var income = 0.0
    var incomePercent = 0.0
    var expenses = 0.0
    var expensesPercent = 0.0
    var category: Category? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Statistic

        if (title != other.title) return false
        // These Doubles compare by IEEE rules, so a NaN income or percent makes two separate
        // objects unequal, while the identity check above still matches an object with itself.
        if (income != other.income) return false
        if (incomePercent != other.incomePercent) return false
        if (expenses != other.expenses) return false
        if (expensesPercent != other.expensesPercent) return false
        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + income.hashCode()
        result = 31 * result + incomePercent.hashCode()
        result = 31 * result + expenses.hashCode()
        result = 31 * result + expensesPercent.hashCode()
        // A null category adds 0 to the hash, matching equals, where two null categories count as
        // equal.
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Statistic(title=$title, income=$income, incomePercent=$incomePercent, expenses=$expenses, expensesPercent=$expensesPercent, category=$category)"
    }


}
