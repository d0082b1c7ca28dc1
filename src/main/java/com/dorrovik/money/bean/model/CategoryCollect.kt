/*
 * Serializable pairing of a total value with the pie chart entries built for it; toString prints
 * under the label PieDataSet.
 */
package com.dorrovik.money.bean.model

import com.dorrovik.basic.widget.chart.pie.PieDataEntry

import java.io.Serializable
import java.util.ArrayList

class CategoryCollect(
    val totalValue: Double,
    val pieDataEntries: ArrayList<PieDataEntry>
) : Serializable {
    override fun toString(): String {
        return "PieDataSet(totalValue=$totalValue, pieDataEntries=$pieDataEntries)"
    }
}
