/*
 * Detects the soft keyboard showing and hiding by reading the window's visible frame height on
 * each global layout pass of the activity's decor view. A drop of more than 200 counts as shown
 * and a rise of more than 200 as hidden, and each is reported to the listener. The state lives in
 * the object, so every registered activity shares it.
 */
package app.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Description: 键盘高度监听
 */
object KeyboardHeightWatcher {

    /**
     * Baseline visible height; 0 means none is recorded yet.
     */
    private var lastHeight: Int = 0
    private val visibleFrame = Rect()
    /**
     * Taken from the first detected show only and never reset.
     */
    private var keyboardHeight = 0

    fun registerKeyboardListener(activity: Activity, keyboardChangedListener: KeyboardListener?) {
        if (activity.isFinishing) {
            return
        }

        lastHeight = 0
        val mChildOfContent = activity.window.decorView
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                mChildOfContent.getWindowVisibleDisplayFrame(visibleFrame)
                val usableHeightNow = visibleFrame.height()
                if (lastHeight == 0) {
                    lastHeight = usableHeightNow
                    return
                }

                if (lastHeight == usableHeightNow) {
                    return
                }

                // Example: a height of 2000 then 1200 gives 800, so the keyboard is shown with
                // height 800. A change of 200 or less is ignored and leaves the baseline
                // unchanged.
                if (lastHeight - usableHeightNow > 200) {
                    if (keyboardHeight == 0) {
                        keyboardHeight = lastHeight - usableHeightNow
                    }
                    lastHeight = usableHeightNow
                    keyboardChangedListener?.onKeyboardChanged(true, keyboardHeight)
                    return
                }

                if (usableHeightNow - lastHeight > 200) {
                    lastHeight = usableHeightNow
                    keyboardChangedListener?.onKeyboardChanged(false, keyboardHeight)
                    return
                }
            }

        })
    }
}
