/*
 * Holds the data and drawing settings for a pie chart: the slice entries with a label and amount,
 * plus sizes, margins, colours and the Paint objects built from them. Each Paint is created lazily
 * from fixed defaults, and each colour, text-size or stroke setter writes its new value into the
 * matching Paint, so the field and the Paint stay in step. Text heights are derived from the
 * current Paint font metrics on every read. The class is Serializable, but its Paints are left out
 * of the stream and rebuilt by readResolve.
 */
package com.dorrovik.basic.widget.chart.pie

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import app.util.dp2px
import java.io.Serializable

// Sizes in dp as the Float that paints take.
private fun dp2px(value: Float): Float = value.dp2px().toFloat()

/**
 * Only the three constructor values are required; every other setting starts at a default and can
 * be changed afterwards.
 */
class PieData(val dataList:ArrayList<PieDataEntry>, val label:String, val amount:String):Serializable {
    //饼图中间描述距离圆心的间距
    var pieChartCenterTextMargin = dp2px(4f)
    //饼图分类显示文字的颜色
    var pieChartTypePaintTextColor = Color.parseColor("#FF989DA9")
        set(value) {
            field = value
            // Reading the Paint here creates it if it has not been used yet, so a setter called
            // before drawing still takes effect.
            pieChartTypePaint.color = value
        }
    //饼图分类显示文字的字体
    var pieChartTypePaintTextSize = dp2px(12f)
        set(value) {
            field = value
            pieChartTypePaint.textSize = value
        }

    // Only the lazy holder is marked transient, so the Paint itself never enters the serialized
    // form; readResolve below supplies a fresh one.
    @delegate:Transient
    val pieChartTypePaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // These literals repeat the field defaults instead of reading the fields; the setters
            // are what carry any later change into the Paint.
            color = Color.parseColor("#FF989DA9")
            textSize = dp2px(12f)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }
    // Full line height from font metrics, where ascent is negative: ascent -11 and descent 3 give
    // 14.
    val pieChartTypeTextHeight
        get() = pieChartTypePaint.fontMetrics.descent - pieChartTypePaint.fontMetrics.ascent

    //饼图金额显示文字的颜色
    var pieChartAmountPaintTextColor = Color.parseColor("#FF32374E")
        set(value) {
            field = value
            pieChartAmountPaint.color = value
        }
    //饼图金额显示文字的字体
    var pieChartAmountPaintTextSize = dp2px(16f)
        set(value) {
            field = value
            pieChartAmountPaint.textSize = value
        }
    @delegate:Transient
    val pieChartAmountPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FF32374E")
            typeface = Typeface.DEFAULT_BOLD
            textSize = dp2px(16f)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }
    val pieChartAmountPointTextHeight
        get() = pieChartAmountPaint.fontMetrics.descent - pieChartAmountPaint.fontMetrics.ascent

    //饼图动画扇区文字颜色
    var pieChartAreaValueTextColor = Color.parseColor("#FF32374E")
        set(value) {
            field = value
            pieChartAreaValuePaint.color = value
        }
    //饼图动画扇区文字字体
    var pieChartAreaValueTextSize = dp2px(12f)
        set(value) {
            field = value
            pieChartAreaValuePaint.textSize = value
        }
    @delegate:Transient
    val pieChartAreaValuePaint: Paint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FF32374E")
            textSize = dp2px(12f)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }
    // Distance from a line's vertical centre down to its baseline, so text is centred by drawing
    // at centreY plus this value; with top -12 and bottom 4 it is 16 / 2 - 4 = 4.
    val pieChartAreaValueTextCenterHeight
        get() = (pieChartAreaValuePaint.fontMetrics.bottom - pieChartAreaValuePaint.fontMetrics.top) / 2 - pieChartAreaValuePaint.fontMetrics.bottom

    //饼图扇区延伸线拐点X轴距离圆心的长度
    var pieChartExtendInflectionX = dp2px(6f)
    //饼图扇区延伸线拐点Y轴距离圆心的长度
    var pieChartExtendInflectionY = dp2px(8f)
    //饼图扇区延伸线X轴长度
    var pieChartExtendLineWidth = dp2px(16f)
    //饼图延伸线线段粗细
    var pieChartExtendStrokeWidth = dp2px(0.5f)
        set(value) {
            field = value
            pieChartExtendPaint.strokeWidth = value
        }
    @delegate:Transient
    val pieChartExtendPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            // Unlike the text Paints, this one reads its field when first created, so a width set
            // before first use is picked up here as well.
            strokeWidth = pieChartExtendStrokeWidth
            isAntiAlias = true
        }
    }

    //饼图扇区值内容距离拐点的长度
    var pieChartValueMargin = dp2px(6f)

    //饼图图例宽度
    var pieChartLegendWidth = dp2px(52.0f)
    //饼图图例高度
    var pieChartLegendHeight = dp2px(24.0f)
    //饼图图例小圆点的半径
    var pieChartLegendRadius = dp2px(4.0f)
    @delegate:Transient
    val pieChartLegendCirclePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }
    //饼图图例文字字体大小
    var pieChartLegendTextPaintTextSize = dp2px(12.0f)
        set(value) {
            field = value
            pieChartLegendTextPaint.textSize = value
        }
    //饼图图例文字字体颜色
    var pieChartLegendTextPaintTextColor = Color.parseColor("#FF989DA9")
        set(value) {
            field = value
            pieChartLegendTextPaint.color = value
        }

    @delegate:Transient
    val pieChartLegendTextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FF989DA9")
            textSize = dp2px(12.0f)
            textAlign = Paint.Align.LEFT
            isAntiAlias = true
        }
    }
    //饼图图例文字距离小圆点的距离
    var pieChartLegendTextMargin = dp2px(8.0f)
    val pieChartLegendTextCenterHeight
        get() = (pieChartLegendTextPaint.fontMetrics.bottom - pieChartLegendTextPaint.fontMetrics.top) / 2 - pieChartLegendTextPaint.fontMetrics.bottom

    // Deserialization skips the constructor, leaving the transient lazy holders null, so the copy
    // read from the stream is swapped for one built through the constructor with working lazies.
    private fun readResolve(): Any = PieData(dataList, label, amount).also {
        it.pieChartCenterTextMargin = pieChartCenterTextMargin
        // Each assignment goes through the setter, which also pushes the colour or size into the
        // new instance's Paint.
        it.pieChartTypePaintTextColor = pieChartTypePaintTextColor
        it.pieChartTypePaintTextSize = pieChartTypePaintTextSize
        it.pieChartAmountPaintTextColor = pieChartAmountPaintTextColor
        it.pieChartAmountPaintTextSize = pieChartAmountPaintTextSize
        it.pieChartAreaValueTextColor = pieChartAreaValueTextColor
        it.pieChartAreaValueTextSize = pieChartAreaValueTextSize
        it.pieChartExtendInflectionX = pieChartExtendInflectionX
        it.pieChartExtendInflectionY = pieChartExtendInflectionY
        it.pieChartExtendLineWidth = pieChartExtendLineWidth
        it.pieChartExtendStrokeWidth = pieChartExtendStrokeWidth
        it.pieChartValueMargin = pieChartValueMargin
        it.pieChartLegendWidth = pieChartLegendWidth
        it.pieChartLegendHeight = pieChartLegendHeight
        it.pieChartLegendRadius = pieChartLegendRadius
        it.pieChartLegendTextPaintTextSize = pieChartLegendTextPaintTextSize
        it.pieChartLegendTextPaintTextColor = pieChartLegendTextPaintTextColor
        it.pieChartLegendTextMargin = pieChartLegendTextMargin
    }
}
