/*
 * Serializable holder of summary figures under one title: the maximum, average and increase rate
 * for income and for expenses, each starting at 0.0 until the caller sets it.
 */
package com.dorrovik.money.bean.model

import java.io.Serializable

class Analyse : Serializable {
    var titleValue: String = ""
    var incomeMaximum: Double = 0.0 //收入最大值
    var incomeAverage: Double = 0.0 //收入平均值
    var incomeIncrease = 0.0 //收入递增率
    var expensesMaximum = 0.0 //支出最大值
    var expensesAverage = 0.0 //支出平均值
    var expensesIncrease = 0.0 //支出递增率
    override fun toString(): String {
        return "Analyse(titleValue='$titleValue', incomeMaximum=$incomeMaximum, incomeAverage=$incomeAverage, incomeIncrease=$incomeIncrease, expensesMaximum=$expensesMaximum, expensesAverage=$expensesAverage, expensesIncrease=$expensesIncrease)"
    }

}
