/*
 * Wraps a PopupWindow built from a layout resource and dims the host activity while it is shown.
 * The constructor inflates the layout, applies the given width and height, and registers a dismiss
 * listener. Each show method sets the activity window alpha to 0.6 before showing. Any dismissal
 * then resets the alpha to 1 through the listener.
 */
package com.dorrovik.money.widget.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * 弹出窗口基类，显示时将窗口背景调暗，关闭时恢复
 * @property activity Activity
 * @constructor
 */
open class BasePopup(activity: Activity, layout : Int ,width : Int ,height : Int){
    var activity: Activity
    var layout : Int
    var width : Int
    var height : Int
    protected val contentView :View
    protected val popupWindow: PopupWindow
    init {
        this.activity = activity
        this.layout = layout
        this.width = width
        this.height = height
        contentView = LayoutInflater.from(activity).inflate(this.layout, null)

        popupWindow = PopupWindow(contentView)
        popupWindow.setWidth(this.width)
        popupWindow.setHeight(this.height)
        // A fully transparent color drawable, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        // This also fires on dismissals not made through dismiss(), so the dim never outlives the
        // popup.
        popupWindow.setOnDismissListener {
            backgroundAlpha(1f)
        }
    }

    open fun showAsDropDown(view: View, x: Int = 0, y: Int = 0){
        backgroundAlpha(0.6f)
        popupWindow.showAsDropDown(view,x,y)
    }

    fun showAtLocation(parent: View, gravity: Int = Gravity.BOTTOM, x: Int = 0, y: Int = 0){
        backgroundAlpha(0.6f)
        popupWindow.showAtLocation(parent,gravity,x,y)
    }

    open fun dismiss(){
        popupWindow.dismiss()
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha 0-1
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        // Changes the alpha of the whole activity window, not just the area behind the popup.
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        activity.window.setAttributes(lp)
    }
}
