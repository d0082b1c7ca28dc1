/*
 * Coordinates SwipeHolderLayout rows inside a RecyclerView by remembering the last touched row:
 * touching another item while that row is open closes it and swallows that touch.
 * onInterceptTouchEvent finds the row under the finger, leaves horizontal drags to the row, keeps
 * vertical scrolling for the list and asks the parent not to take swipe gestures; onTouchEvent
 * closes the open row once the list itself moves.
 */
package com.dorrovik.basic.widget.swipe

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class SwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Adapter position and layout of the row last touched; set on down even when not yet open,
     * cleared when closed by a touch elsewhere.
     */
    private var openedPosition = RecyclerView.NO_POSITION

    private var openedLayout: SwipeHolderLayout? = null

    private var downX = 0
    private var downY = 0

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        var intercepted = super.onInterceptTouchEvent(motionEvent)

        // 处理多点触控，多指按下时终止处理
        val pointCount = motionEvent.pointerCount
        // A second pointer makes the list take the gesture, so rows never receive multi-touch.
        if (pointCount > 1) {
            return true
        }

        val action = motionEvent.action
        val x = motionEvent.x.toInt()
        val y = motionEvent.y.toInt()
        val chilid = findChildViewUnder(x.toFloat(), y.toFloat())
        val position = if (chilid == null) RecyclerView.NO_POSITION else getChildAdapterPosition(chilid)
        val viewHolder = if (chilid == null) null else findViewHolderForAdapterPosition(position)
        val holderView = viewHolder?.itemView
        // Null when no item is under the finger or the item holds no SwipeHolderLayout.
        val clickedLayout = holderView?.let { findSwipeLayout(it) } as? SwipeHolderLayout

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y

                // 此段逻辑为了在点击别的item时, 对原先打开的item进行关闭
                val willCloseOpened =
                    (position != RecyclerView.NO_POSITION) && (position != openedPosition) && (openedLayout?.getActionViewOpen() == true)
                // Intercepting keeps this whole gesture, up included, away from the newly touched
                // item.
                intercepted = willCloseOpened
                if (willCloseOpened) {
                    openedLayout?.close()
                    // 主动打断事件向下传递
                    openedLayout = null
                    openedPosition = RecyclerView.NO_POSITION
                } else {
                    if (clickedLayout != null) {
                        openedPosition = position
                        openedLayout = clickedLayout
                    }
                }

            }
            MotionEvent.ACTION_MOVE -> {
                intercepted = shouldIntercept(x, y, intercepted)

                // Without a remembered row or a parent only the intercept decision is returned.
                val swipeLayout = openedLayout ?: return intercepted
                val p: ViewParent = parent ?: return intercepted

                val dx = downX - x
                // Leftward movement (dx > 0), or rightward movement on a row that is not fully
                // closed, stops ancestors such as pagers from intercepting; otherwise they may.
                val disallow = dx > 0 || (dx < 0 && swipeLayout.getActionViewCompleteOpen())
                p.requestDisallowInterceptTouchEvent(disallow)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                intercepted = shouldIntercept(x, y, intercepted)
            }
            else -> {
            }
        }

        return intercepted
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // A move reaching here means the list owns the gesture, typically a vertical scroll, so an
        // open row is closed.
        if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            // 开始滑
            if (openedLayout?.getActionViewOpen() == true) {
                openedLayout?.close()
            }
        }
        return super.onTouchEvent(motionEvent)
    }

    /**
     * Horizontal drags past touchSlop are never intercepted so the row can swipe, nor is movement
     * under touchSlop on both axes; anything else keeps RecyclerView's own decision.
     */
    private fun shouldIntercept(x: Int, y: Int, intercepted: Boolean): Boolean {
        val dx = downX - x
        val dy = downY - y
        return when {
            abs(dx) > touchSlop && abs(dx) > abs(dy) -> false
            !(abs(dy) >= touchSlop || abs(dx) >= touchSlop) -> false
            else -> intercepted
        }
    }

    /**
     * Breadth-first search of the item's view tree for the first SwipeHolderLayout; when none
     * exists the item view itself is returned and the caller's as? cast turns it into null.
     */
    private fun findSwipeLayout(itemView: View): View {
        if (itemView is SwipeHolderLayout) {
            return itemView
        }
        val queue = ArrayList<View>()
        queue.add(itemView)
        while (queue.isNotEmpty()) {
            val view = queue.removeAt(0)
            if (view !is ViewGroup) continue
            if (view is SwipeHolderLayout) return view
            val c = view.childCount
            for (i in 0 until c) {
                queue.add(view.getChildAt(i))
            }
        }
        return itemView
    }

    companion object
}
