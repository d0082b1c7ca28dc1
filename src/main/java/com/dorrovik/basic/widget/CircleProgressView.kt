package com.dorrovik.basic.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.dorrovik.basic.R

/**
 * 圆环进度View: a ring in backgroundColor with the progress (0..100) drawn over it from 12 o'clock,
 * clockwise, shaded from progressStartColor to progressEndColor.
 */
@SuppressLint("CustomViewStyleable")
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private var startColor = 0
    private var endColor = 0
    private val bounds = RectF()
    private var animator: ValueAnimator? = null

    private var progress = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
        backgroundPaint.color = array.getColor(R.styleable.CircleProgressView_backgroundColor, Color.parseColor("#FFEFF1F3"))
        val strokeWidth = array.getDimension(R.styleable.CircleProgressView_paintStrokeWidth, 12f)
        backgroundPaint.strokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        progress = array.getInt(R.styleable.CircleProgressView_progress, 0)
        startColor = array.getColor(R.styleable.CircleProgressView_progressStartColor, Color.parseColor("#FF00D0B2"))
        endColor = array.getColor(R.styleable.CircleProgressView_progressEndColor, startColor)
        array.recycle()
    }

    /**
     * Moves the ring from the shown progress to [progress] (a percent) over [duration] ms.
     */
    fun animateProgress(progress: Int, duration: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(this.progress, progress).apply {
            this.duration = duration
            addUpdateListener {
                this@CircleProgressView.progress = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The stroke is centred on the oval, so the oval is inset by half of it.
        val inset = progressPaint.strokeWidth / 2
        val size = minOf(w, h).toFloat()
        bounds.set((w - size) / 2 + inset, (h - size) / 2 + inset, (w + size) / 2 - inset, (h + size) / 2 - inset)
        // The gradient sweeps from 3 o'clock, so it is turned back a quarter to start at 12.
        progressPaint.shader = SweepGradient(bounds.centerX(), bounds.centerY(), startColor, endColor).apply {
            setLocalMatrix(Matrix().apply { setRotate(-90f, bounds.centerX(), bounds.centerY()) })
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawArc(bounds, 0f, 360f, false, backgroundPaint)
        val sweep = progress.coerceIn(0, 100) * 360f / 100
        if (sweep > 0) canvas.drawArc(bounds, -90f, sweep, false, progressPaint)
    }
}
