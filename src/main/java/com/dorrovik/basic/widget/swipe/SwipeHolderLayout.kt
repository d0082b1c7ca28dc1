/*
 * Turns a card into a swipeable row: the content child is laid out at the left padding and the
 * action child just past the right edge, so scrolling the card itself (scrollX from 0 up to the
 * action view width) slides the action view into sight. onInterceptTouchEvent claims horizontal
 * drags, onTouchEvent follows them with scrollBy and on release either flings or settles, and
 * open/close start an OverScroller animation that computeScroll replays through scrollTo.
 * SwipeViewHelper, built in onFinishInflate from the action view id, supplies the thresholds,
 * animations and clamping; without it the swipe methods do nothing and scrolling is unclamped.
 */
package com.dorrovik.basic.widget.swipe

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import androidx.annotation.FloatRange
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.dorrovik.basic.R
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sin

@SuppressLint("CustomViewStyleable")
class SwipeHolderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    private var defaultDuration = 200
    private var swipeEnabled = true
    /**
     * Fraction of the action view width that a slow release must have revealed for settle to open
     * rather than close; with 0.5 and a 200 px action view that is 100 px.
     */
    private var openRatio = 0.5f

    private var actionViewId = 0
    private var contentViewId = 0
    private var contentView: View? = null
    private val scroller = OverScroller(context)
    private var velocityTracker: VelocityTracker? = null

    /**
     * Platform distance in px a finger must move before a gesture counts as a drag; it drives the
     * horizontal-drag test, the tap test in settle and the click suppression on release.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Releases at or below this speed in px/s are settled by position, faster ones fling; tracked
     * velocity is capped at maxFlingVelocity.
     */
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    /**
     * Set once a move passes touchSlop horizontally and outweighs the vertical movement; from then
     * on every move scrolls the card until up or cancel.
     */
    private var swiping = false
    /**
     * Down point, recorded in onInterceptTouchEvent and used for whole-gesture distances, while
     * lastX/lastY are the reference for each incremental scroll.
     */
    private var downX = 0
    private var downY = 0
    private var lastX = 0
    private var lastY = 0

    /**
     * Null when no actionViewId attribute was given, in which case open, close and the state
     * queries do nothing or report false.
     */
    private var helper: SwipeViewHelper? = null
    private var bounded = false

    /**
     * Reads the two child ids from the layout attributes; 0 means the attribute was not set.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeHolderLayout)

        actionViewId = ta.getResourceId(R.styleable.SwipeHolderLayout_actionViewId,actionViewId)
        contentViewId = ta.getResourceId(R.styleable.SwipeHolderLayout_contentViewId,contentViewId)
        ta.recycle()
    }

    /**
     * Decides where a slow release ends. Below openRatio of the action width it closes. At or
     * above it, a drag longer than touchSlop closes only if scrollX is past the full action width
     * and otherwise opens, while a near-tap toggles: fully open closes, anything else opens.
     * Example: width 200, ratio 0.5, scrollX 120 after an 80 px drag opens.
     */
    private fun settle(dx: Int, dy: Int) {
        helper?.let {
            val actionViewWidth = abs(scrollX).toFloat()
            if (actionViewWidth >= (it.getActionView()?.width ?: 0) * openRatio) {
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    if (getActionViewOpenNotEqual()) {
                        close()
                    } else {
                        open()
                    }
                } else {
                    if (getActionViewOpen()) {
                        close()
                    } else {
                        open()
                    }
                }
            } else close()
        }
    }

    /**
     * 根据滑动距离调整影响因子。
     */
    private fun computeInfluence(@FloatRange(from = 0.0, to = 1.0) distanceRatio: Float): Float {
        // Shifts 0..1 to -0.5..0.5, scales it by 0.3π/2 (about 0.471) and takes the sine, giving
        // about -0.233 at 0, 0 at 0.5 and about 0.233 at 1.
        var distance = distanceRatio
        distance -= 0.5f
        distance *= 0.3f * Math.PI.toFloat() / 2.0f
        return sin(distance.toDouble()).toFloat()
    }

    /**
     * Fling animation length in ms, never above defaultDuration. The gap between touch x and
     * scrollX, as a fraction of the action width capped at 1, bends half the width by
     * computeInfluence; that distance is covered at the release speed and multiplied by 4.
     * Example: width 200, ratio 1 gives about 123 px; at 5000 px/s round(24.7) is 25, times 4 is
     * 100 ms, while 2000 px/s gives 248, capped to 200.
     */
    private fun computeFlingDuration(e: MotionEvent, initialVelocity: Int): Int {
        val endScrollDx = (e.x - scrollX).toInt()
        val actionWidth = helper?.getActionViewWidth() ?: 0
        val middle = actionWidth / 2
        val ratio = 1.0f.coerceAtMost(1.0f * abs(endScrollDx) / actionWidth)
        val influence = computeInfluence(ratio)
        val distance = middle + middle * influence
        val duration: Int
        if (initialVelocity > 0) {
            duration = 4 * (1000 * abs(distance / initialVelocity)).roundToInt()
        } else {
            // Only used for a velocity of 0 or less; onTouchEvent passes an absolute velocity
            // above the fling minimum, so it never takes this branch.
            val pageDelta = abs(endScrollDx) / actionWidth.toFloat()
            duration = ((pageDelta + 1) * 100).toInt()
        }
        return duration.coerceAtMost(defaultDuration)
    }

    /**
     * Runs every frame while an open or close animation is active. The close animation moves currX
     * from a negative start up to 0, so the absolute value becomes a scroll falling back to 0;
     * scrollTo then clamps it.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            helper?.let {
                scrollTo(Math.abs(scroller.currX), 0)
                invalidate()
            }
        }
    }

    fun close() {
        helper?.let { closeWithDuration(defaultDuration) }
    }

    fun closeWithDuration(duration: Int) {
        helper?.let {
            it.startCloseScroll(scroller, scrollX, duration)
            invalidate()
        }
    }


    fun open() {
        openWithDuration(defaultDuration)
    }

    fun openWithDuration(duration: Int) {
        helper?.let { startOpenScroll(duration) }
    }

    /**
     * True unless scrollX is 0 with a non-zero action width, so any partial reveal counts; false
     * without a helper.
     */
    fun getActionViewCompleteOpen(): Boolean {
        return helper?.let { !it.isFullyClosed(scrollX)?:false } ?: false
    }

    /* 打开 */
    fun getActionViewOpen() = helper?.isOpen(scrollX)?:false

    /**
     * True only when scrollX exceeds the action width; settle closes in that case.
     */
    fun getActionViewOpenNotEqual(): Boolean {
        return helper?.let { it.isNotFullyOpen(scrollX)?:false }?:false
    }

    private fun startOpenScroll(duration: Int) {
        helper?.let {
            it.startOpenScroll(scroller, scrollX, duration)
            invalidate()
        }
    }

    /**
     * Resolves the children after inflation has added them. When the action id is set the view
     * must exist or the !! throws, and a content view is mandatory: an unset or unmatched content
     * id throws here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (actionViewId != 0 && helper == null) {
            val actionView = findViewById<View>(actionViewId)!!
            helper = SwipeViewHelper(actionView)
        }
        if (contentViewId != 0 && contentView == null) {
            contentView = findViewById(contentViewId)
        }
        if (contentView == null) {
            throw IllegalArgumentException("必须设置ContentView！")
        }
    }

    /**
     * Moves are applied as scrolls by the change since lastX, and on release the tracked velocity
     * picks between a fling and settle.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (!swipeEnabled) {
            return super.onTouchEvent(motionEvent)
        }
        // Created on the first event of a gesture and released again on ACTION_UP.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(motionEvent)
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = motionEvent.x.toInt()
                lastY = motionEvent.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves left, which raises scrollX and reveals the action
                // view.
                val dx = (lastX - motionEvent.x).toInt()
                val dy = (lastY - motionEvent.y).toInt()
                if (!swiping && (abs(dx) > touchSlop && abs(dx) > abs(dy))) {
                    swiping = true
                }
                // lastX only advances while swiping, so the first scroll applies all movement
                // since the down point, slop included.
                if (swiping) {
                    scrollBy(dx, 0)
                    lastX = motionEvent.x.toInt()
                    lastY = motionEvent.y.toInt()
                    bounded = false
                }
            }
            MotionEvent.ACTION_UP -> {
                val dx = (downX - motionEvent.x).toInt()
                val dy = (downY - motionEvent.y).toInt()
                swiping = false

                // Velocity in px per second, limited to maxFlingVelocity.
                velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocityX = velocityTracker?.xVelocity?.toInt()?: 0
                val absVelocityX = abs(velocityX)
                if (absVelocityX > minFlingVelocity) {
                    if (helper != null) {
                        val duration = computeFlingDuration(motionEvent, absVelocityX)
                        // A negative x velocity is a leftward flick, which opens; rightward flicks
                        // close.
                        if (velocityX < 0) {
                            startOpenScroll(duration)
                        } else {
                            closeWithDuration(duration)
                        }
                        ViewCompat.postInvalidateOnAnimation(this)
                    }
                } else {
                    settle(dx, dy)
                }

                velocityTracker?.clear()
                velocityTracker?.recycle()
                velocityTracker = null

                // Also applies when the row is open; the rewritten cancel reaches CardView so no
                // click fires, and the event is consumed.
                if (abs(downX - motionEvent.x) > touchSlop || abs(downY - motionEvent.y) > touchSlop || getActionViewOpen()) {
                    // 前产生到一定距离不能接受事件，也让子View收不到事件
                    motionEvent.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(motionEvent)
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                swiping = false
                // A cancel during an animation just stops it where it is; otherwise the partial
                // drag is settled as on release.
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                } else {
                    val dx = (downX - motionEvent.x).toInt()
                    val dy = (downY - motionEvent.y).toInt()
                    settle(dx, dy)
                }
            }
        }
        return super.onTouchEvent(motionEvent)
    }

    /**
     * Children get taps; the stream is taken only for a horizontal drag past touchSlop, measured
     * from the down point, that outweighs vertical movement.
     */
    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        var intercepted = super.onInterceptTouchEvent(motionEvent)
        if (!swipeEnabled) {
            return intercepted
        }
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = motionEvent.x.toInt()
                downY = motionEvent.y.toInt()
                lastX = downX
                lastY = downY
                intercepted = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (motionEvent.x - downX).toInt()
                val dy = (motionEvent.y - downY).toInt()
                intercepted = abs(dx) > touchSlop && abs(dx) > abs(dy)
            }
            // With the row open, a release left of the revealed action area closes it and is
            // consumed, so the content child gets no click; releases on the action view pass
            // through.
            MotionEvent.ACTION_UP -> {
                val child = helper?.let {
                    val width = width
                    it.isTouchOnContent(width, motionEvent.x)
                } ?: false
                if (getActionViewOpen() && child) {
                    close()
                    return true
                }
                intercepted = false
            }
            MotionEvent.ACTION_CANCEL -> {
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                intercepted = false
            }
        }
        return intercepted
    }

    /**
     * Every scroll, including scrollBy and animation frames, comes through here; with a helper x
     * is clamped to 0..action width and the platform call is skipped when scrollX would not
     * change.
     */
    override fun scrollTo(x: Int, y: Int) {
        helper?.let {
            val state = it.clampScroll(x, y)
            bounded = state.isBounded
            if (state.scrollX != scrollX) {
                super.scrollTo(state.scrollX, state.scrollY)
            }
        } ?: super.scrollTo(x, y)
    }


    //测量设置ContentView和ActionView
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Content sits at the left padding, offset down by top padding plus its top margin, at its
        // measured size.
        contentView?.let {
            val contentWidth = it.measuredWidthAndState
            val contentHeight = it.measuredHeightAndState
            val layoutParams = it.layoutParams as LayoutParams
            val x = paddingLeft
            val y = paddingTop + layoutParams.topMargin
            it.layout(x, y, x + contentWidth, y + contentHeight)
        }

        helper?.let {
            val actionView = it.getActionView()
            val actionWidth = actionView?.measuredWidthAndState ?: 0
            val actionHeight = actionView?.measuredHeightAndState ?: 0
            val layoutParams = actionView?.layoutParams as LayoutParams?
            val x = paddingTop + (layoutParams?.topMargin ?: 0)

            val swiperWidth = measuredWidthAndState

            // The action view starts at this layout's measured width, just beyond the right edge,
            // so it is hidden at scrollX 0 and fully shown when scrollX equals its width.
            actionView?.layout(swiperWidth, x, swiperWidth + actionWidth, x + actionHeight)
        }

    }

    companion object
}
