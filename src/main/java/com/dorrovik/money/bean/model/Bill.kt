/*
 * Groups a list of Record under a time label and sums their income and expenses once, when the
 * object is built.
 */
package com.dorrovik.money.bean.model

import com.dorrovik.money.bean.Record

import java.io.Serializable
import java.util.ArrayList

class Bill(var time: String, var records: ArrayList<Record>) :
        Serializable {
    /**
     * Both totals start at 0.0 and are filled by the init block below; because initializers and
     * init run in declaration order, moving init above these lines would let the zero initializers
     * erase the sums.
     */
    var income = 0.0
    var expenses = 0.0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Bill

        if (time != other.time) return false
        // ArrayList equality compares elements pairwise in order, so the same records in another
        // order make two bills unequal.
        if (records != other.records) return false
        if (income != other.income) return false
        if (expenses != other.expenses) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + records.hashCode()
        result = 31 * result + income.hashCode()
        result = 31 * result + expenses.hashCode()
        return result
    }


    /**
     * Totals are taken once: records with income 10.0 and 5.5 give income 15.5, an empty list
     * leaves both at 0.0, and later edits to records are not reflected.
     */
    init {
        for (record in records) {
            income += record.income
            expenses += record.expenses
        }
    }
}
