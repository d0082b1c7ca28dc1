/*
 * Lets a single scrollable child work inside a ViewPager2 by deciding, on each intercepted touch
 * event, whether ancestors may take the gesture. On a down event it records the touch point and
 * blocks interception. On each move it weighs the offset from that point against the touch slop,
 * then either keeps blocking while the child can still scroll along the pager's axis or hands the
 * gesture back. downX and downY carry state from the down event to later moves, so moves only make
 * sense after a down in the same gesture.
 */
package com.dorrovik.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.sign

/**
 * Detail : 嵌套滑动父容器类，协调子视图与外层ViewPager2之间的滑动冲突
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {
    /**
     * Minimum travel in pixels before a move counts as a drag, read once from the system
     * configuration in init.
     */
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    /**
     * Only the first child is ever checked; with no child every scroll check returns false and the
     * host does nothing.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Walks up the parent chain to the nearest ViewPager2 ancestor; with none,
     * handleParentIntercept returns at once.
     */
    private fun getParentViewPager(): ViewPager2? {
        var parentView = parent as? View
        while (parentView != null && parentView !is ViewPager2) {
            parentView = parentView.parent as? View
        }

        return parentView as? ViewPager2
    }

    /**
     * 子视图是否可以滚动
     * @param orientation 排列方向
     * @param delta 滑动距离，其符号决定方向
     */
    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The sign is flipped, so a finger moving right or down asks whether content can scroll
        // the other way; delta -1f gives direction 1.
        val direction = -delta.sign.toInt() //获取方向
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * 处理父容器拦截
     * 按手势方向与子视图能否滚动，决定是否阻止外层ViewPager2拦截触摸事件
     */
    fun handleParentIntercept(motionEvent: MotionEvent) {
        val pager = getParentViewPager() ?: return
        val orientation = pager.orientation

        // 子视图在两个方向上都无法滚动时不处理
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.x
            downY = motionEvent.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            val dx = motionEvent.x - downX
            val dy = motionEvent.y - downY
            val isVpHorizontal =
                orientation == ViewPager2.ORIENTATION_HORIZONTAL //外层ViewPager2是否按横向滚动
            // Halving the offset along the pager's axis favours the cross axis: for a horizontal
            // pager, dx 30 and dy 20 give xW 15 and yW 20, so the gesture counts as perpendicular.
            val xW = Math.abs(dx) * if (isVpHorizontal) .5f else 1f
            val yW = Math.abs(dy) * if (isVpHorizontal) 1f else .5f
            if (xW > touchSlop || yW > touchSlop) { //判定是否超过了系统触发拖动滚动的最小距离
                if (isVpHorizontal == (yW > xW)) { //手势方向与ViewPager2滚动方向垂直
                    parent.requestDisallowInterceptTouchEvent(false) //允许父容器拦截触摸事件
                } else { //手势方向与ViewPager2滚动方向一致
                    val direction = if (isVpHorizontal) dx else dy
                    if (canChildScroll(orientation, direction)) {
                        parent.requestDisallowInterceptTouchEvent(true) //交给子视图处理本次视图触摸事件
                    } else { //交给父容器处理触摸事件
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        handleParentIntercept(motionEvent)
        // The host itself never claims the event; it only changes whether ancestors may intercept,
        // then defers to FrameLayout.
        return super.onInterceptTouchEvent(motionEvent)
    }
}
