/*
 * Draws a coloured header band with a label above each RecyclerView item that starts a group, and
 * keeps the band pinned to the top while that item scrolls away. getItemOffsets reserves
 * dividerHeight pixels above such items, but only in vertical LinearLayoutManager lists.
 * onDrawOver then paints the band and its text into that space over the children. Callers pick
 * group starts by adapter position through headerPredicate and give each label through
 * headerTextProvider.
 */
package com.dorrovik.money.widget.helper

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.helper.CommonHelper

/**
 * Draws a sticky group header above items for which [headerPredicate] returns true.
 */
class RecordItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * The band height in pixels is 40 dp times the display density, for example 105.0 at density
     * 2.625.
     */
    val dividerHeight = 40 * CommonHelper.getDensity()
    var textPaint: Paint? = Paint()
        .apply {
            textSize = 14 * CommonHelper.getScaledDensity()
        }
        .also {
            it.isAntiAlias = true
            it.color = Color.parseColor("#FFFFFF")
        }
    /**
     * Read once at construction, so it matches the 14 sp text size set just above.
     */
    var fontMetrics: Paint.FontMetrics? = textPaint?.fontMetrics
    var backgroundPaint: Paint? = Paint()
        .also {
            it.isAntiAlias = true
            it.color = Color.parseColor("#2196F3")
        }
    var headerTextProvider: ((Int) -> String)? = null

    var headerPredicate: ((Int) -> Boolean)? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Vertical lists only: reserve header space above items that start a group
        val manager = parent.layoutManager
        if (manager is LinearLayoutManager && manager.orientation == RecyclerView.VERTICAL) {
            val itemPosition = parent.getChildAdapterPosition(view)
            // A missing predicate counts as no header, so no space is reserved.
            if (true == headerPredicate?.invoke(itemPosition)) {
                outRect.top = dividerHeight.toInt()
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val childCount = parent.childCount
        val left = parent.left + parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            var topOffset = child.top
            // This pins the band's bottom edge at dividerHeight or lower: a child with top 10 and
            // dividerHeight 40 gets its header drawn from 0 to 40, not from -30 to 10.
            topOffset = dividerHeight.toInt().coerceAtLeast(topOffset)
            val childPosition = parent.getChildAdapterPosition(child)
            if (headerPredicate?.invoke(childPosition) == true) {
                backgroundPaint?.let {
                    canvas.drawRect(
                        left.toFloat(),
                        topOffset.toFloat() - dividerHeight,
                        right.toFloat(),
                        topOffset.toFloat(),
                        it
                    )
                }
                fontMetrics?.let { metrics ->
                    val textLine = metrics.run { bottom - top }
                    // This is half the height left over after one text line, which centres the
                    // text vertically; with a 40 px band and a 20 px line it is 10, so the
                    // baseline sits 10 px plus metrics.bottom above topOffset.
                    val horizontalOffset = (dividerHeight - textLine) / 2
                    val baseline = topOffset - horizontalOffset - metrics.bottom
                    textPaint?.let {
                        canvas.drawText(
                            headerTextProvider?.invoke(childPosition) ?: "Test",
                            left + 16 * CommonHelper.getDensity(), baseline, it
                        )
                    }
                }
            }
        }
    }
}
