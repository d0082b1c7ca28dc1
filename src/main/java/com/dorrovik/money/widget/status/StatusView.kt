/*
 * A plain View that draws nothing and measures to the width its parent offers and to the status
 * bar height, so the height given in a layout has no effect.
 */
package com.dorrovik.money.widget.status

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dorrovik.money.utils.getStatusBarHeight

class StatusView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // 宽度随父布局，高度固定为状态栏高度
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When the width spec is UNSPECIFIED, getSize may return 0, and the view is then zero
        // wide.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getStatusBarHeight())
    }

}
