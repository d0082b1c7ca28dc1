/*
 * Tests the swipe layout at the root of the record holder: a slow drag past half the delete
 * action's width settles open, and a shorter drag settles closed.
 */
package com.dorrovik.basic.widget.swipe

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View.MeasureSpec
import androidx.test.core.app.ApplicationProvider
import com.dorrovik.money.databinding.HolderRecordBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwipeHolderLayoutTest {

    // Drags the item left by `fraction` of its action view's width, releases it slowly (no fling)
    // and lets the settle scroll finish; returns the scrollX it comes to rest at and the width.
    private fun dragAndRelease(fraction: Float): Pair<Int, Int> {
        val binding = HolderRecordBinding.inflate(LayoutInflater.from(ApplicationProvider.getApplicationContext()), null, false)
        val layout = binding.root
        // Fixes the width at 400 px with unspecified height, so layout gives the action view a
        // real width to drag against.
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, 400, layout.measuredHeight)
        val actionWidth = binding.recordDelete.width
        val x = 300f
        // E.g. with a 100 px action, fraction 0.75 moves the touch from 300 to 225, past half,
        // while 0.3 ends at 270, short of half.
        val endX = x - actionWidth * fraction
        val start = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to endX, MotionEvent.ACTION_UP to endX)
            .forEachIndexed { i, (action, ex) ->
                layout.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 1000L, action, ex, 10f, 0))
            }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // computeScroll is called once more so the scroller's last step reaches scrollX before it
        // is read.
        layout.computeScroll()
        return layout.scrollX to actionWidth
    }

    @Test
    fun releasePastHalfTheActionViewOpensItElseCloses() {
        val (opened, width) = dragAndRelease(0.75f)
        assertEquals(width, opened)
        assertEquals(0, dragAndRelease(0.3f).first)
    }
}
