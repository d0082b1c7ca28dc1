/*
 * Holds the data sets and drawing settings for a line chart: it finds the y-axis maximum across
 * the sets, formats x-axis labels, and keeps lazily built paints in step with the colour and size
 * properties through their setters. The paints are transient, so readResolve builds a fresh
 * instance after deserialization and copies each setting back through those setters.
 */
package com.dorrovik.basic.widget.chart.line

import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import app.util.dp2px
import java.io.Serializable

class LineData(val dataSets: ArrayList<LineDataSet>) : Serializable {

    // Y轴最大值
    val yAxisMaxValue = dataSets.maxWithOrNull(Comparator { o1, o2 -> compareValues(o1, o2) })?.maxValue

    // Orders data sets by their max value, a missing value counting as 0
    private fun compareValues(set1: LineDataSet?, set2: LineDataSet?): Int {
        // The sets are read swapped, so -1 means set2 is larger; returning nothing positive still
        // works, because maxWithOrNull only swaps its candidate on a negative result, keeping the
        // first set on ties.
        val value1 = set2?.maxValue ?: 0.0
        val value2 = set1?.maxValue ?: 0.0
        if (value1 > value2) {
            return -1
        }
        return 0
    }

    var xAxisCoordinateCount = 1

    var xAxisValueFormat: ((Int) -> String)? = null

    fun formatAxisValue(index: Int): String {
        // Falls back to the plain index when no formatter is set.
        return xAxisValueFormat?.invoke(index) ?: index.toString()
    }

    var xAxisTextColor = Color.parseColor("#FF989DA9")
        set(value) {
            field = value
            // Assigning here creates the lazy paint if it does not exist yet.
            xAxisTextPaint.color = value
        }

    var xAxisTextSize = 10f
        set(value) {
            field = value
            xAxisTextPaint.textSize = value
        }

    var xAxisTextMargin = 10f

    var pointTextColor = Color.parseColor("#FF32374E")
        set(value) {
            field = value
            pointTextPaint.color = value
        }

    var pointTextSize = 10f.dp2px().toFloat()
        set(value) {
            field = value
            pointTextPaint.textSize = value
        }

    var pointTextMargin = 10f

    @delegate:Transient
    val xAxisTextPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FF989DA9")
            textSize = 10f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }

    @delegate:Transient
    val pointTextPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FF32374E")
            textSize = pointTextSize
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }

    @delegate:Transient
    val lineChartPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFF4616C")
            style = Paint.Style.FILL
            strokeWidth = 2F
            isAntiAlias = true
            // Rounds the joins between line segments with a 200-pixel corner radius.
            pathEffect = CornerPathEffect(200f)
        }
    }

    @delegate:Transient
    val lineChartFilledPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFFFCDD2")
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }


    /**
     * Distance from the vertical centre of the text down to its baseline, for vertically centring
     * point labels.
     */
    val pointTextCentreHeight: Float get() {
        return ((pointTextPaint.fontMetrics.bottom - pointTextPaint.fontMetrics.top) / 2 - pointTextPaint.fontMetrics.bottom)
    }

    val pointTextHeight: Float get() {
        return (pointTextPaint.fontMetrics.descent - pointTextPaint.fontMetrics.ascent)
    }

    val xAxisTextHeight: Float get() {
        return (xAxisTextPaint.fontMetrics.descent - xAxisTextPaint.fontMetrics.ascent)
    }

    /**
     * Assigning through the setters pushes the restored colours and sizes into the new instance's
     * paints.
     */
    private fun readResolve(): Any = LineData(dataSets).also {
        it.xAxisCoordinateCount = xAxisCoordinateCount
        it.xAxisValueFormat = xAxisValueFormat
        it.xAxisTextColor = xAxisTextColor
        it.xAxisTextSize = xAxisTextSize
        it.xAxisTextMargin = xAxisTextMargin
        it.pointTextColor = pointTextColor
        it.pointTextSize = pointTextSize
        it.pointTextMargin = pointTextMargin
    }

}
