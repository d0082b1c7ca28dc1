/*
 * Holds one line's y values, its label and its drawing options, and finds the largest value once
 * when constructed.
 */
package com.dorrovik.basic.widget.chart.line

import android.graphics.Color
import java.io.Serializable

class LineDataSet(val yValues: ArrayList<Double>, val label: String) : Serializable {

    /**
     * Null only when yValues is empty; not recomputed if yValues changes afterwards.
     */
    var maxValue = yValues.maxWithOrNull(Comparator { o1, o2 -> compareValues(o1, o2) })

    // Orders values, a missing value counting as 0
    private fun compareValues(value1: Double?, value2: Double?): Int {
        if ((value2 ?: 0.0) > (value1 ?: 0.0)) {
            return -1
        }
        return 0
    }

    var lineColor = Color.parseColor("#212121")

    var lineStrokeWidth = 2f

    var drawFilledArea = false

    var filledAreaColor = Color.parseColor("#66BB6A")

    var drawValueEnable = false

    var drawMaxValueEnable = true

    var pointOuterRadius = 3f

    var pointInnerRadius = 1f

}
