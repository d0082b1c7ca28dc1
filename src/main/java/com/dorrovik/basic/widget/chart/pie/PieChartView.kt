/*
 * Draws a ring chart in which each data item becomes an arc sized by its percent, with a
 * two-segment leader line and value text outside the ring and a legend entry in a grid below it.
 * An optional amount and label can sit in the ring's centre. onMeasure derives all of the geometry
 * from the measured width alone: the ring size, the centre, the arc bounds, the legend grid and
 * the view height. onDraw and its helpers read those fields, so drawing relies on a measure pass
 * after setPieData. onDraw walks the items clockwise from 12 o'clock and hands each slice's start
 * and sweep to the ring, value and legend helpers.
 */
package com.dorrovik.basic.widget.chart.pie

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dorrovik.basic.R
import java.text.DecimalFormat
import kotlin.math.cos
import kotlin.math.sin

/**
 * title:圆环/饼形图view
 */
@SuppressLint("CustomViewStyleable")
class PieChartView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    mContext,
    attrs,
    defStyleAttr
) {

    /**
     * Set only through setPieData. onDraw and onMeasure check isInitialized first, and the draw
     * helpers assume it is already set.
     */
    private lateinit var pieData: PieData
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Equals the width minus both horizontal margins, so the ring fills a diameter-by-diameter
     * square below the top margin.
     */
    private var diameter = 0f//直径或圆环高度
    /**
     * Worked out in onMeasure from how many legend cells fit across the diameter.
     */
    private var legendColumns = 0//分组列数
    private var legendRows = 0//分组行数
    /**
     * Top-left corner of the legend grid, worked out in onMeasure.
     */
    private var legendStartX = 0f
    private var legendStartY = 0f
    /**
     * Truncated to whole pixels, because Point holds ints.
     */
    private val pieChartAreaCenter by lazy { Point() }
    /**
     * Inset by half the ring width on every side, because a stroke is centred on the arc path.
     * This puts the stroke's outer edge on the diameter square.
     */
    private val ringBounds = RectF()
    private var horizontalMargin = 30f //圆环距离两端的水平边距
    private var verticalMargin = 30f //圆环距离上端的距离，即离边距的垂直距离

    /**
     * Placeholders; onMeasure replaces both from the width.
     */
    private var ringRadius = 200f
    private var ringWidth = 40f

    /**
     * One paint is shared by every arc. drawRing sets its colour and stroke width before each
     * draw, so the values set here are always overwritten.
     */
    private val pieChartRingPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#FFEFF1F3")
            strokeWidth = 40f
            isAntiAlias = true
        }
    }

    /**
     * 默认值空圆颜色
     */
    private var emptyColor = Color.parseColor("#FFEFF1F3")


    /**
     * Ten colours, used when the fill colour type attribute is anything but 0, including its
     * default of 1.
     */
    private val defaultColors = arrayOf(
        Color.parseColor("#FF00D0B2"),
        Color.parseColor("#FF5472F5"),
        Color.parseColor("#FF3095F3"),
        Color.parseColor("#FF00D7EF"),
        Color.parseColor("#FFA4F000"),
        Color.parseColor("#FF009BD0"),
        Color.parseColor("#FF7C6EF1"),
        Color.parseColor("#FFD56EF1"),
        Color.parseColor("#FFFFAD58"),
        Color.parseColor("#FFEEE838")
    )


    private val alternateColors: Array<Int> = arrayOf(
        Color.parseColor("#FFFB6D59"),
        Color.parseColor("#FFFFAE45"),
        Color.parseColor("#FF49C47E"),
        Color.parseColor("#FF43A4F5"),
        Color.parseColor("#FFFFC910"),
        Color.parseColor("#FF23DBCD"),
        Color.parseColor("#FF23BEE4"),
        Color.parseColor("#FFA079EA"),
        Color.parseColor("#FFDE79EA"),
        Color.parseColor("#FFFF8383")
    )

    /**
     * Holds alternateColors only until init reads the attribute.
     */
    private var fillColors: Array<Int> = alternateColors


    /**
     * These attribute defaults differ from the field initialisers: the margins fall back to 40 and
     * 20 when the attribute is absent.
     */
    init {
        val typedArray = mContext.obtainStyledAttributes(
            attrs,
            R.styleable.PieChartView
        )
        //圆环为空时显示的默认颜色
        emptyColor = typedArray.getColor(
            R.styleable.PieChartView_pieChartEmptyColor,
            Color.parseColor("#FFEFF1F3")
        )
        //圆环距离view水平边距
        horizontalMargin =
            typedArray.getDimension(R.styleable.PieChartView_pieChartHorizontalMargin, 40f)
        //圆环距离view上边距
        verticalMargin =
            typedArray.getDimension(R.styleable.PieChartView_pieChartVerticalMargin, 20f)
        // 圆环填充颜色
        fillColors =
            when (typedArray.getInteger(R.styleable.PieChartView_pieChartFillAreaColorType, 1)) {
                0 -> alternateColors
                else -> defaultColors
            }
        // Done after every read, because a recycled TypedArray must not be used again.
        typedArray.recycle()
    }

    /**
     * 绘制圆环
     * @param canvas 画图画布
     * @param start 绘制起始角度
     * @param sweepAngle 绘制角度
     * @param color 圆环颜色
     */
    private fun drawRing(
        canvas: Canvas?,
        start: Float,
        sweepAngle: Float,
        color: Int
    ) {
        // With useCenter false and a STROKE paint, drawArc gives a band rather than a wedge.
        // Angles are in degrees, clockwise from 3 o'clock, so -90 is 12 o'clock.
        pieChartRingPaint.apply {
            this.color = color
            strokeWidth = ringWidth
        }
        canvas?.drawArc(ringBounds, start, sweepAngle, false, pieChartRingPaint)
    }

    /**
     * 绘制数值
     * @param percent 显示的数值
     * @param canvas 画图画布
     * @param start 绘制起始角度
     * @param sweepAngle 绘制角度
     * @param color 圆环颜色
     */
    @SuppressLint("DefaultLocale")
    private fun drawValueLabel(
        percent: Double,
        canvas: Canvas?,
        start: Float,
        sweepAngle: Float,
        color: Int
    ) {
        // The translation makes the rest of the coordinates relative to the ring centre, and every
        // exit path calls restore.
        canvas?.save()
        canvas?.translate(
            pieChartAreaCenter.x.toFloat(),
            pieChartAreaCenter.y.toFloat()
        )
        // ringRadius + ringWidth equals half the diameter, which is the stroke's outer edge, so
        // each line starts on the rim at the slice's middle angle. For example, diameter 600 gives
        // 192 + 108 = 300.
        val nextStartAngleX = (ringRadius + ringWidth) * cos(
            Math.toRadians(
                (start + sweepAngle * 0.5).toDouble()
            )
        ).toFloat()
        val nextStartAngleY = (ringRadius + ringWidth) * sin(
            Math.toRadians(
                (start + sweepAngle * 0.5).toDouble()
            )
        ).toFloat()

        // Assigned in each of the four quadrant branches; the else branch returns before they are
        // read.
        val startLineEndY: Float
        val startLineEndX: Float
        val endLineX: Float
        val endLineY: Float
        // Quadrant of the slice's middle angle, counted clockwise from 12 o'clock, since start
        // begins at -90. For example, a middle of -45 gives 45 / 90 = 0, the upper right; 0 is
        // upper right, 1 lower right, 2 lower left and 3 upper left. Index 4 is reached when the
        // percents sum past 100, or when a last slice too thin to show ends at 12 o'clock, and
        // then neither the value text nor the leader lines are drawn.
        val index = ((start + sweepAngle * 0.5f + 90) / 90f).toInt()

        // Formats to at most two decimals without trailing zeros, so 12.5 shows as "12.5" and 3.0
        // as "3". The text comes from the passed value.
        val text: String = DecimalFormat("#.##").format(percent)
        val textWidth = pieData.pieChartAreaValuePaint.measureText(text)
        // drawText is given the middle of this box, so the text sits there when the value paint
        // centres its text.
        val textRectWidth: Float = textWidth + pieData.pieChartValueMargin * 2

        when (index) {
            // Right half: the elbow moves right and up (Canvas y grows downward, so subtracting
            // moves up), then a horizontal run continues to the right.
            0 -> {
                startLineEndX = nextStartAngleX + pieData.pieChartExtendInflectionX
                startLineEndY = nextStartAngleY - pieData.pieChartExtendInflectionY
                endLineX = startLineEndX + pieData.pieChartExtendLineWidth
                endLineY = startLineEndY
                canvas?.drawText(
                    text, endLineX + pieData.pieChartValueMargin + textRectWidth * 0.5f,
                    endLineY + pieData.pieChartAreaValueTextCenterHeight, pieData.pieChartAreaValuePaint
                )
            }
            // Lower right: same as the upper-right case, but the elbow drops below the rim point.
            1 -> {
                startLineEndX = nextStartAngleX + pieData.pieChartExtendInflectionX
                startLineEndY = nextStartAngleY + pieData.pieChartExtendInflectionY
                endLineX = startLineEndX + pieData.pieChartExtendLineWidth
                endLineY = startLineEndY
                canvas?.drawText(
                    text, endLineX + pieData.pieChartValueMargin + textRectWidth * 0.5f,
                    endLineY + pieData.pieChartAreaValueTextCenterHeight, pieData.pieChartAreaValuePaint
                )
            }
            // Left half mirrors the right: the elbow and the run go left, and the text is placed
            // left of the line end.
            2 -> {
                startLineEndX = nextStartAngleX - pieData.pieChartExtendInflectionX
                startLineEndY = nextStartAngleY + pieData.pieChartExtendInflectionY
                endLineX = startLineEndX - pieData.pieChartExtendLineWidth
                endLineY = startLineEndY
                canvas?.drawText(
                    text,
                    endLineX - pieData.pieChartValueMargin - textRectWidth * 0.5f,
                    endLineY + pieData.pieChartAreaValueTextCenterHeight,
                    pieData.pieChartAreaValuePaint
                )
            }
            3 -> {
                startLineEndX = nextStartAngleX - pieData.pieChartExtendInflectionX
                startLineEndY = nextStartAngleY - pieData.pieChartExtendInflectionY
                endLineX = startLineEndX - pieData.pieChartExtendLineWidth
                endLineY = startLineEndY
                canvas?.drawText(
                    text,
                    endLineX - pieData.pieChartValueMargin - textRectWidth * 0.5f,
                    endLineY + pieData.pieChartAreaValueTextCenterHeight,
                    pieData.pieChartAreaValuePaint
                )
            }
            else -> {
                canvas?.restore()
                return
            }
        }
        // The leader paint is shared too, so it is recoloured to match each slice.
        pieData.pieChartExtendPaint.color = color
        // First segment runs from the rim to the elbow; the second runs horizontally from the
        // elbow to the line end.
        canvas?.drawLine(
            nextStartAngleX,
            nextStartAngleY,
            startLineEndX,
            startLineEndY,
            pieData.pieChartExtendPaint
        )
        canvas?.drawLine(
            startLineEndX,
            startLineEndY,
            endLineX,
            endLineY,
            pieData.pieChartExtendPaint
        )
        canvas?.restore()
    }

    /**
     * 绘制分组提示文字
     */
    private fun drawLegend(i: Int, text: String, canvas: Canvas?, color: Int) {
        pieData.pieChartLegendCirclePaint.color = color
        // The column is i % legendColumns and the row is i / legendColumns. For example, with 3
        // columns, i = 4 lands in column 1, row 1. The column-0 branch gives the same x as the
        // general formula.
        val x = if (i % legendColumns == 0) {
            legendStartX
        } else {
            legendStartX + pieData.pieChartLegendWidth * (i % legendColumns)
        }
        val y = legendStartY + pieData.pieChartLegendHeight * (i / legendColumns) + pieData.pieChartLegendHeight * 0.5f
        // A dot of pieChartLegendRadius is drawn first, and the text starts after it plus the text
        // margin.
        canvas?.drawOval(
            x, y - pieData.pieChartLegendRadius, x + pieData.pieChartLegendRadius * 2,
            y + pieData.pieChartLegendRadius, pieData.pieChartLegendCirclePaint
        )
        canvas?.drawText(
            text,
            x + pieData.pieChartLegendRadius * 2 + pieData.pieChartLegendTextMargin,
            y + pieData.pieChartLegendTextCenterHeight, pieData.pieChartLegendTextPaint
        )
    }

    /**
     * 绘制绘制转圈中间的数量
     */
    private fun drawAmount(canvas: Canvas?) {
        // An empty amount draws nothing. The amount sits above the centre, and the label sits
        // below it.
        if (pieData.amount.isEmpty()) {
            return
        }
        val amountTextY: Float = (pieChartAreaCenter.y - pieData.pieChartAmountPointTextHeight / 3 - pieData.pieChartCenterTextMargin).toFloat()
        canvas?.drawText(pieData.amount, pieChartAreaCenter.x.toFloat(), amountTextY, pieData.pieChartAmountPaint)
    }

    /**
     * 绘制绘制转圈中间的标签
     */
    private fun drawLabel(canvas: Canvas?) {
        if (pieData.label.isEmpty()) {
            return
        }
        val labelTextY: Float = (pieChartAreaCenter.y + pieData.pieChartTypeTextHeight + pieData.pieChartCenterTextMargin).toFloat()
        canvas?.drawText(pieData.label, pieChartAreaCenter.x.toFloat(), labelTextY, pieData.pieChartTypePaint)
    }

    /**
     * Must be called before anything but nothing is drawn. Replacing the data re-measures, so the
     * legend grid and the height follow the new item count.
     */
    fun setPieData(
        data: PieData
    ) {
        this.pieData = data
        // Layout is requested because the legend row count, and so the height, depends on the
        // data. A layout that keeps the same size draws nothing new, so a redraw is asked for too.
        requestLayout()
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        //没有数据源的情况，不进行绘制图表
        if (!this::pieData.isInitialized) {
            return
        }
        // With no items, a full ring in the empty colour is drawn. onMeasure gives it 0 legend
        // rows, so no legend space is added.
        if (pieData.dataList.isEmpty()) {
            drawRing(canvas, 0f, 360f, emptyColor)
            drawLabel(canvas)
            drawAmount(canvas)
            return
        }
        // Starting at -90 puts the first slice at 12 o'clock. Each sweep is then added, so slices
        // follow clockwise, and percents summing to 100 close the ring.
        var start = -90f
        for ((index, item) in pieData.dataList.withIndex()) {
            // A percent of 25 gives 25 * 360 / 100 = 90 degrees.
            val sweepAngle = (item.percent * 360f / 100f).toFloat()
            // Both colour arrays hold ten colours, so an eleventh item starts them over.
            val color = fillColors[index % fillColors.size]
            drawRing(canvas, start, sweepAngle, color)

            drawValueLabel(item.value, canvas, start, sweepAngle, color)
            drawLegend(index, item.category, canvas, color)
            start += sweepAngle
        }
        drawLabel(canvas)
        drawAmount(canvas)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // Only the width's size is used. The height spec is ignored, because the height is
        // computed from the width and the legend.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Example: width 660 with margin 30 gives diameter 600 and centre (330, 330) when the
        // vertical margin is 30. Ring width is 108 and ring radius is 192, so the bounds run from
        // 84 to 576.
        diameter = viewWidth - horizontalMargin * 2
        pieChartAreaCenter.x = (horizontalMargin + diameter * 0.5f).toInt()
        pieChartAreaCenter.y = (verticalMargin + diameter * 0.5f).toInt()
        // The ring takes 36% of the outer radius.
        ringWidth = diameter * 0.5f * 0.36f
        ringRadius = diameter * 0.5f - ringWidth
        ringBounds.apply {
            left = (horizontalMargin + ringWidth * 0.5).toFloat()
            right = (horizontalMargin + diameter - ringWidth * 0.5).toFloat()
            top = (verticalMargin + ringWidth * 0.5).toFloat()
            bottom = (verticalMargin + diameter - ringWidth * 0.5).toFloat()
        }
        //如果没有构建子数据的话，代表再绘制一个空的圆即可
        if (!this::pieData.isInitialized) {
            viewHeight = (diameter + 2 * verticalMargin).toInt()
            setMeasuredDimension(viewWidth, viewHeight)
            return
        }
        // Columns are how many legend cells fit across the diameter, truncated. Rows are the item
        // count divided by the columns, rounded up: 7 items in 3 columns give 2, plus 1, so 3
        // rows.
        legendColumns = (diameter / pieData.pieChartLegendWidth).toInt()
        legendRows = (pieData.dataList.size / legendColumns).toInt()
        if (pieData.dataList.size % legendColumns != 0) {
            legendRows++
        }
        // One row is centred by its actual item count. For example, diameter 600, 2 items and cell
        // width 150 give a start of margin + 150.
        legendStartX = if (legendRows == 1) {
            //只有一行时按数据个数居中显示
            horizontalMargin + (diameter - pieData.dataList.size * pieData.pieChartLegendWidth) * 0.5f
        } else {
            //多行时按列数居中显示
            horizontalMargin + (diameter - legendColumns * pieData.pieChartLegendWidth) * 0.5f
        }
        // The legend starts below the ring square plus a second vertical margin.
        legendStartY = diameter + 2 * verticalMargin
        // Rows are 0 only for an empty list. Otherwise the height adds the legend rows and an
        // extra 0.3 of the vertical margin below them.
        viewHeight = if (legendRows == 0) {
            (diameter + 2 * verticalMargin).toInt()
        } else {
            (diameter + 2.3f * verticalMargin + pieData.pieChartLegendHeight * legendRows).toInt()
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }
}
