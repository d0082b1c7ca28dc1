/*
 * Replaces a view's parent with the view itself when that parent is one specific wrapper class,
 * matched by exact class name, so the wrapper leaves the hierarchy.
 */
package com.dorrovik.mob.basic.helper.view

import android.view.ViewGroup

//Package: com.dorrovik.mob.basic.helper.view
//Description: 视图辅助类
object MobMediaViewHelper {
    /**
     * 移除特殊视图
     */
    fun removeSpecialView(viewContainer: ViewGroup) {
        val parentView = viewContainer.parent
        when (parentView) {
            is ViewGroup -> {
                if (parentView.javaClass.name == "com.qq.e.ads.nativ.widget.NativeAdContainer") {
                    val parentParentView = parentView.parent
                    if (parentParentView is ViewGroup) {
                        val index = parentParentView.indexOfChild(parentView)
                        parentParentView.removeView(parentView)
                        parentView.removeView(viewContainer)
                        // The view is detached before being re-added because addView throws for a
                        // child that still has a parent, and the saved index and params keep the
                        // wrapper's slot.
                        parentParentView.addView(viewContainer, index, parentView.layoutParams)
                    }
                }
            }
        }
    }
}
