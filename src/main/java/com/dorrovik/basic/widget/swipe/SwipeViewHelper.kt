/*
 * Holds the swipe geometry for one action view: thresholds, clamping and the OverScroller
 * animations that SwipeHolderLayout starts and replays, all measured against the action view's
 * current width.
 */
package com.dorrovik.basic.widget.swipe

import android.view.View
import android.widget.OverScroller
import kotlin.math.abs

class SwipeViewHelper(private val actionView: View) {
    /**
     * With -1, -(width * swipeDirection) is simply the width, the scrollX of a fully open row.
     */
    val swipeDirection = -1

    /**
     * One ScrollState is reused and overwritten by every clampScroll call, so callers must read it
     * before the next call.
     */
    private val swipeChecker by lazy { ScrollState() }

    fun getActionViewWidth() = actionView.width

    fun getActionView() = actionView

    fun startCloseScroll(scroller: OverScroller, curX: Int, duration: Int) {
        // Runs currX from -|curX| up to 0; computeScroll takes the absolute value, giving a scroll
        // that shrinks to 0.
        scroller.startScroll(-Math.abs(curX), 0, abs(curX), 0, duration)
    }

    fun startOpenScroll(scroller: OverScroller, curX: Int, duration: Int) {
        // Animates from the current scroll to the full width, for example from 80 to 200 over 120
        // px.
        scroller.startScroll(abs(curX),
            0,
            actionView.width - Math.abs(curX),0,duration)
    }

    fun isOpen(curX: Int): Boolean {
        val x = -(actionView.width * swipeDirection)
        return curX >= x && 0 != x
    }

    fun isNotFullyOpen(curX: Int): Boolean {
        return curX > -(actionView.width * swipeDirection)
    }

    fun isTouchOnContent(contentViewWidth: Int, curX: Float): Boolean {
        return curX < contentViewWidth - actionView.width
    }

    fun isFullyClosed(curX: Int): Boolean {
        val x = -(actionView.width * swipeDirection)
        return curX == 0 && 0 != x
    }

    /**
     * Clamps x into 0..width and passes y through. isBounded is true only when the requested x is
     * exactly 0, so -30 becomes 0 but reports false.
     */
    fun clampScroll(x: Int, y: Int): ScrollState {
        swipeChecker.scrollX = x
        swipeChecker.scrollY = y
        swipeChecker.isBounded = false
        if (swipeChecker.scrollX == 0) {
            swipeChecker.isBounded = true
        }
        if (swipeChecker.scrollX < 0) {
            swipeChecker.scrollX = 0
        }
        if (swipeChecker.scrollX > actionView.width) {
            swipeChecker.scrollX = actionView.width
        }
        return swipeChecker
    }

    /**
     * 滑动时的缓存类
     */
    class ScrollState {
        var scrollX = 0
        var scrollY = 0
        var isBounded = false
    }
}
