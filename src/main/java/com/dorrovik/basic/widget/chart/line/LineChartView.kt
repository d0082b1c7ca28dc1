/*
 * Draws a rounded background and, once data is set, guide lines with axis labels plus one polyline
 * per data set, each optionally with a filled area and circle markers with value labels. onMeasure
 * stores the full size in viewWidth, viewHeight and bounds, and onDraw splits the width into equal
 * columns with points at column centres. Values rise from a baseline above the x labels, scaled by
 * a per-unit height derived from yAxisMaxValue. Background and guide paints are configured from
 * XML attributes in init, while line, fill and text paints come from the LineData object.
 */
package com.dorrovik.basic.widget.chart.line

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RequiresApi
import app.util.formatFloor
import com.dorrovik.basic.R

/**
 * Desc   : 折线图View
 */
@RequiresApi(Build.VERSION_CODES.O)
@SuppressLint("CustomViewStyleable")
class LineChartView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attributeSet, defStyle) {
    /**
     * Both lazy paints are first touched in init, where attribute values replace these defaults.
     */
    private val backgroundPaintLazy: Lazy<Paint> = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFF8FAFB")
            style = Paint.Style.FILL
            strokeWidth = 1f
            isAntiAlias = true
        }
    }

    private val guideLinePaintLazy: Lazy<Paint> = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFEFF1F3")
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private var containerRadius = 8f
    private val backgroundPaint: Paint get() = backgroundPaintLazy.value
    private val guideLinePaint: Paint get() = guideLinePaintLazy.value
    /**
     * Set only through setLineData; until then onDraw paints just the background.
     */
    private lateinit var lineData: LineData
    internal var viewWidth = 0
    internal var viewHeight = 0
    private val path = Path()
    //控件边框范围
    private var bounds = RectF()
    //各X轴坐标数量下需绘制辅助线的坐标序号
    private val guideLinesByCount = hashMapOf(
        12 to hashSetOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12),
        28 to hashSetOf(2, 7, 12, 17, 22, 27),
        29 to hashSetOf(3, 8, 13, 18, 23, 28),
        30 to hashSetOf(3, 8, 13, 18, 23, 28),
        31 to hashSetOf(4, 9, 14, 19, 24, 29)
    )

    fun setLineData(lineData: LineData) {
        this.lineData = lineData
        postInvalidate()
    }


    /**
     * Traces a closed shape from the baseline under the first point through every point, then down
     * to the baseline under the last point; drawPath fills it. The x spacing must match onDraw's
     * so the fill lines up with the segments.
     */
    fun drawFilledArea(
        canvas: Canvas?,
        lineDataSet: LineDataSet,
        xAxisStartPointX: Float,
        yAxisStartPointY: Float,
        xAxisAverageWidth: Float,
        yAxisAverageHeight: Float
    ) {
        if (lineDataSet.yValues.isEmpty()) return
        canvas?.save()
        path.rewind()
        path.moveTo(xAxisStartPointX + lineData.xAxisTextMargin, yAxisStartPointY)
        for (i in 0 until lineDataSet.yValues.size) {
            val xPosition =
                lineData.xAxisTextMargin + xAxisStartPointX + xAxisAverageWidth * i //当前点在x轴方向的坐标值 = x轴起始坐标值 + x轴线段平均长度 * 下标
            path.lineTo(
                xPosition,
                (yAxisStartPointY - lineDataSet.yValues[i] * yAxisAverageHeight).toFloat() //当前点在y轴方向的坐标值 = y轴起始坐标值 - y轴线段平均长度 * 当前坐标数据值
            )
            if (i == lineDataSet.yValues.size - 1)
                path.lineTo(xPosition, yAxisStartPointY)
        }

        lineData.lineChartFilledPaint.color = lineDataSet.filledAreaColor
        // DARKEN keeps the darker of the fill and the existing pixels, so overlapping fills of
        // several sets do not simply cover one another.
        lineData.lineChartFilledPaint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.DARKEN) //变暗
        canvas?.drawPath(path, lineData.lineChartFilledPaint)
        canvas?.restore()
    }

    init {
        // Attributes come from the LineChartView styleable; the array is recycled once all values
        // are read.
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.LineChartView)

        containerRadius = array.getDimension(R.styleable.LineChartView_containerRadius, 8f)

        guideLinePaint.color = array.getColor(
            R.styleable.LineChartView_guideLineColor,
            Color.parseColor("#FFEFF1F3")
        )
        guideLinePaint.strokeWidth =
            array.getDimension(R.styleable.LineChartView_guideLineStroke, 1f)

        backgroundPaint.color = array.getColor(
            R.styleable.LineChartView_containerColor,
            Color.parseColor("#FFF8FAFB")
        )
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.drawRoundRect(
            bounds,
            containerRadius,
            containerRadius,
            backgroundPaint
        )

        // The background is drawn first so the view shows its container even before data arrives.
        if (!this::lineData.isInitialized) return

        // Example: viewWidth 1000, xAxisTextMargin 20 and 12 columns give 960 / 12 = 80 per
        // column; xAxisStartPointX is then 40, so the first point sits at x 60.
        val singleValueWidth =
            (viewWidth - lineData.xAxisTextMargin * 2) / lineData.xAxisCoordinateCount
        val xAxisStartPointX =
            0.5f * singleValueWidth  //x轴数据值起始偏移 = 0.5 * x轴单位长度
        // Usable height subtracts both text margins, the x label height, the point label margin
        // and height, and a fixed 8. With viewHeight 400, margin 20, label 30, point margin 10 and
        // point height 22, that gives 290; a max of 100 yields 2.9 per unit. A null max gives 0,
        // flattening every point onto the baseline.
        val yAxisAverageHeight = if (lineData.yAxisMaxValue == null) 0f else //根据最大值动态计算y轴各项目分段的高度
            ((viewHeight - lineData.xAxisTextMargin * 2 - lineData.xAxisTextHeight - lineData.pointTextMargin - lineData.pointTextHeight - 8) / (lineData.yAxisMaxValue
                ?: 1.0)).toFloat()
        // In the example above the baseline is 400 - 40 - 30 = 330, so the value 100 lands at 330
        // - 290 = 40.
        val yAxisStartPointY =
            viewHeight - lineData.xAxisTextMargin * 2 - lineData.xAxisTextHeight //y轴数据值起始坐标值

        val guideLinePosition =
            guideLinesByCount[lineData.xAxisCoordinateCount] //获取当前坐标数量下需绘制辅助线的坐标序号

        //绘制X轴辅助线、文本
        for (i in 0 until lineData.xAxisCoordinateCount) {
            val endPointX =
                lineData.xAxisTextMargin + singleValueWidth * i + xAxisStartPointX //当前点在x轴方向的坐标值 = x轴左内边距 + x轴线段平均长度 * 当前坐标i + 0.5 * x轴线段平均长度
            // i is 0-based while the map holds 1-based indices, so i + 1 is tested and passed to
            // formatAxisValue.
            if (guideLinePosition?.contains(i + 1) == true) {
                canvas?.drawLine(
                    endPointX,
                    lineData.xAxisTextMargin.toFloat(),
                    endPointX,
                    viewHeight - lineData.xAxisTextMargin * 2 - lineData.xAxisTextHeight.toFloat(),
                    guideLinePaint
                )
                canvas?.drawText(
                    lineData.formatAxisValue(i + 1),
                    endPointX,
                    (viewHeight - lineData.xAxisTextMargin - lineData.pointTextCentreHeight).toFloat(),
                    lineData.xAxisTextPaint
                )
            }
        }
        //绘制数据集合对应的折线图及其数据值
        if (lineData.dataSets.isEmpty()) return

        // Sets are drawn in list order, so later sets paint over earlier ones; each fill is drawn
        // before its own line, keeping the line on top.
        lineData.dataSets.forEach { lineDataSet ->
            //获取当前数据集合依据判定方式绘制面积
            if (lineDataSet.drawFilledArea)
                drawFilledArea(
                    canvas,
                    lineDataSet,
                    xAxisStartPointX,
                    yAxisStartPointY.toFloat(),
                    singleValueWidth,
                    yAxisAverageHeight
                )

            // One shared paint serves every set, so its colour and width must be reset before each
            // set's segments.
            lineData.lineChartPaint.color = lineDataSet.lineColor //设置数据集对应的画笔线条颜色
            lineData.lineChartPaint.strokeWidth =
                lineDataSet.lineStrokeWidth //设置数据集对应的画笔线条宽度
            for (i in 0 until lineDataSet.yValues.size) {
                //绘制折线图线段
                val startPointX =
                    lineData.xAxisTextMargin + singleValueWidth * i + xAxisStartPointX //当前点在x轴方向的坐标值 = x轴左内边距 + x轴线段平均长度 * 当前坐标i + 0.5 * x轴线段平均长度
                val startPointY =
                    yAxisStartPointY - lineDataSet.yValues[i] * yAxisAverageHeight //当前点在y轴方向的坐标值 = y轴起始坐标值 - y轴线段平均长度 * 当前坐标数据值
                // Each point draws the segment to the next one, so the last point draws none and a
                // single-value set shows at most a marker.
                if (i + 1 < lineDataSet.yValues.size) {
                    val endPointX =
                        startPointX + singleValueWidth //终点绘制坐标X
                    val endPointY =
                        yAxisStartPointY - lineDataSet.yValues[i + 1] * yAxisAverageHeight //终点绘制坐标Y
                    canvas?.drawLine(
                        startPointX,
                        startPointY.toFloat(),
                        endPointX,
                        endPointY.toFloat(),
                        lineData.lineChartPaint
                    )  //绘制当前数据集的线段
                }

                //绘制当前点圆点
                if (lineDataSet.drawValueEnable) {
                    // Every point gets a marker when drawValueEnable is set. Otherwise the branch
                    // below marks only points equal to a positive maxValue, so tied maxima all get
                    // markers and a null or zero maxValue marks none. The outer circle must come
                    // before the inner background-coloured circle to leave a ring.
                    canvas?.drawCircle(
                        startPointX,
                        startPointY.toFloat(),
                        lineDataSet.pointOuterRadius,
                        lineData.lineChartPaint
                    ) //绘制外圈圆圈
                    canvas?.drawCircle(
                        startPointX,
                        startPointY.toFloat(),
                        lineDataSet.pointInnerRadius,
                        backgroundPaint
                    ) //绘制内圈圆圈

                    //绘制当前点文本值
                    canvas?.drawText(
                        lineDataSet.yValues[i].formatFloor(),
                        startPointX,
                        (startPointY - lineDataSet.pointOuterRadius - lineData.pointTextMargin).toFloat(),
                        lineData.pointTextPaint
                    )
                } else if (lineDataSet.drawMaxValueEnable && (lineDataSet.maxValue
                        ?: 0.0) > 0.0 && lineDataSet.maxValue == lineDataSet.yValues[i].toDouble()
                ) {
                    //绘制最大值圆点、文本
                    canvas?.drawCircle(
                        startPointX,
                        startPointY.toFloat(),
                        lineDataSet.pointOuterRadius,
                        lineData.lineChartPaint
                    )
                    canvas?.drawCircle(
                        startPointX,
                        startPointY.toFloat(),
                        lineDataSet.pointInnerRadius,
                        backgroundPaint
                    )
                    // The label's baseline sits pointOuterRadius plus pointTextMargin above the
                    // point centre, clearing the ring.
                    canvas?.drawText(
                        lineDataSet.yValues[i].formatFloor(),
                        startPointX,
                        (startPointY - lineDataSet.pointOuterRadius - lineData.pointTextMargin).toFloat(),
                        lineData.pointTextPaint
                    )
                }
            }
        }
    }

    /**
     * Spec sizes are taken as-is for every measure mode, so wrap_content receives whatever size
     * the parent offers; bounds follows so the background fills the view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        viewWidth = width
        viewHeight = height

        bounds.left = 0f
        bounds.right = width.toFloat()
        bounds.top = 0f
        bounds.bottom = height.toFloat()
        setMeasuredDimension(viewWidth, viewHeight)
    }
}
