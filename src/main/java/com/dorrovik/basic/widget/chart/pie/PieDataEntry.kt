/*
 * Holds one pie slice's percent, value and category in a Serializable form.
 */
package com.dorrovik.basic.widget.chart.pie

import java.io.Serializable

class PieDataEntry(val percent:Double, val value:Double, val category:String):Serializable{
    override fun toString(): String {
        return "PieDataSet(percent=$percent, value=$value, category='$category')"
    }
}
