/*
 * Exercises CustomLoadingPage's retry and success paths, with the page built over a FrameLayout
 * inside a real activity.
 */
package com.dorrovik.basic.widget

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomLoadingPageTest {

    @Test
    fun tapOnEmptyViewRetriesAndSuccessLeavesTheParent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val page = CustomLoadingPage(activity, parent)
        var retries = 0
        page.setRetryAction { retries++ }
        page.showEmptyView()
        // Idling the main looper runs posted view work, so the empty view is showing before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        // Children in order: loading, empty, error.
        page.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // One click gives exactly one retry; the loading child becomes visible again and the empty
        // child is gone.
        assertEquals(1, retries)
        assertEquals(View.VISIBLE, page.getChildAt(0).visibility)
        assertEquals(View.GONE, page.getChildAt(1).visibility)

        page.showSuccessView()
        shadowOf(Looper.getMainLooper()).idle()
        // After success, the page has taken itself out of its parent.
        assertNull(page.parent)
    }
}
