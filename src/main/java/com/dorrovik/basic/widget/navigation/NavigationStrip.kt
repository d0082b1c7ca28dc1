/*
 * Lays out equal-width text titles in a row and, after drawing them, draws a rounded bar under or
 * over the selected one. select is the one place that updates selectedIndex and each title's
 * selected state, which picks its colour from titleColors, and it animates indicatorPosition.
 * dispatchDraw turns that fractional position into a rectangle by interpolating centre and text
 * width between neighbouring titles. Taps reach select only through the pager, so they do nothing
 * until setupWithViewPager has been called.
 */
package com.dorrovik.basic.widget.navigation

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import com.dorrovik.basic.R

/**
 * 导航标题栏: one title per pager page, side by side. The selected title takes the active colour
 * and the indicator slides under it; a tap on a title turns the pager to its page, and a page
 * change in the pager selects its title.
 */
@SuppressLint("CustomViewStyleable")
class NavigationStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorRect = RectF()
    /**
     * Passed to DecelerateInterpolator as its factor: 1 gives the standard ease-out, and larger
     * values slow down harder near the end.
     */
    private val indicatorFactor: Float
    private val indicatorGravity: Int
    private val indicatorHeight: Float
    private val indicatorMarginBottom: Float
    private val indicatorPadding: Float
    private val indicatorRadius: Float
    private val animationDuration: Long
    /**
     * The selected state comes first because the first matching state wins; the empty array
     * matches every state, so unselected titles get the inactive colour.
     */
    private val titleColors: ColorStateList
    private val titlePadding: Int
    private val titleTextSize: Float

    private var viewPager: ViewPager2? = null
    /**
     * addTitle reads this, so a title added after a selection already shows as selected.
     */
    private var selectedIndex = 0
    // The indicator's place among the titles; fractional while it slides from one to the next.
    private var indicatorPosition = 0f
    private var animator: ValueAnimator? = null

    /**
     * The callback is kept in a field so the same object can be unregistered from an earlier
     * pager.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = select(position)
    }

    init {
        orientation = HORIZONTAL
        // Default sizes are given in dp and converted to pixels; at density 3, for example, the 3
        // dp indicator height becomes 9 px.
        val dp = resources.displayMetrics.density
        val array = context.obtainStyledAttributes(attrs, R.styleable.NavigationStrip)
        val activeColor = array.getColor(R.styleable.NavigationStrip_navigationActiveColor, Color.parseColor("#FF32374E"))
        val inactiveColor = array.getColor(R.styleable.NavigationStrip_navigationInactiveColor, Color.parseColor("#FF989DA9"))
        titleColors = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(activeColor, inactiveColor))
        titlePadding = array.getDimensionPixelSize(R.styleable.NavigationStrip_navigationTitlePadding, (8 * dp).toInt())
        // The value is converted to pixels here and applied with COMPLEX_UNIT_PX, so it is not
        // scaled twice.
        titleTextSize = array.getDimension(R.styleable.NavigationStrip_navigationTitleTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, resources.displayMetrics))
        animationDuration = array.getInt(R.styleable.NavigationStrip_navigationAnimationDuration, 200).toLong()
        indicatorPaint.color = array.getColor(R.styleable.NavigationStrip_indicatorColor, activeColor)
        indicatorFactor = array.getFloat(R.styleable.NavigationStrip_indicatorFactor, 1f)
        // 0 = top, 1 = bottom.
        indicatorGravity = array.getInt(R.styleable.NavigationStrip_indicatorGravity, 1)
        indicatorHeight = array.getDimension(R.styleable.NavigationStrip_indicatorHeight, 3 * dp)
        indicatorMarginBottom = array.getDimension(R.styleable.NavigationStrip_indicatorMarginBottom, 2 * dp)
        indicatorPadding = array.getDimension(R.styleable.NavigationStrip_indicatorPadding, 4 * dp)
        indicatorRadius = array.getDimension(R.styleable.NavigationStrip_indicatorRadius, 1.5f * dp)
        array.recycle()
    }

    fun setupWithViewPager(viewPager: ViewPager2) {
        // Only one pager drives the strip at a time.
        this.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        this.viewPager = viewPager
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // Selects the pager's current page at once, animating the indicator from wherever it
        // stands.
        select(viewPager.currentItem)
    }

    fun addTitle(title: String) {
        // The index is the child position at the time of adding, so titles must be added in page
        // order.
        val index = childCount
        // Width 0 with weight 1 splits the strip's width equally among the titles.
        addView(AppCompatTextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setPadding(titlePadding, 0, titlePadding, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            setTextColor(titleColors)
            isSelected = index == selectedIndex
            // The pager's callback then selects this title.
            setOnClickListener { viewPager?.currentItem = index }
        }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    private fun select(position: Int) {
        selectedIndex = position
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
        // The new animation starts from the indicator's current, possibly fractional, position, so
        // a quick second change continues smoothly.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(indicatorPosition, position.toFloat()).apply {
            duration = animationDuration
            interpolator = DecelerateInterpolator(indicatorFactor)
            addUpdateListener {
                indicatorPosition = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Titles are drawn first, so the indicator paints over them.
        super.dispatchDraw(canvas)
        // Without titles, getChildAt would return null.
        if (childCount == 0) return
        // For example, position 1.4 with three titles gives from 1, to 2 and fraction 0.4, so the
        // centre lies 40% of the way from title 1 to title 2. At the last title, to equals from,
        // and the bar stays put.
        val from = indicatorPosition.toInt().coerceIn(0, childCount - 1)
        val to = (from + 1).coerceAtMost(childCount - 1)
        val fraction = indicatorPosition - from
        val centre = centreOf(from) + (centreOf(to) - centreOf(from)) * fraction
        val half = halfWidthOf(from) + (halfWidthOf(to) - halfWidthOf(from)) * fraction
        // Gravity 0 puts the bar at the very top and ignores indicatorMarginBottom. Otherwise a 48
        // px strip with a 6 px margin and a 9 px bar puts its top at 33.
        val top = if (indicatorGravity == 0) 0f else height - indicatorMarginBottom - indicatorHeight
        indicatorRect.set(centre - half, top, centre + half, top + indicatorHeight)
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint)
    }

    /**
     * The centre is in the strip's coordinates, taken from the child's left and right edges.
     */
    private fun centreOf(index: Int) = getChildAt(index).let { (it.left + it.right) / 2f }

    // The indicator spans the title's text and indicatorPadding on each side.
    private fun halfWidthOf(index: Int) = (getChildAt(index) as AppCompatTextView).let {
        // The width follows the measured text, not the title view: 40 px of text with 12 px
        // padding gives a half width of 32 and a 64 px bar. The cast works only for children added
        // by addTitle.
        it.paint.measureText(it.text.toString()) / 2 + indicatorPadding
    }
}
