/*
 * Draws one account-type choice in a RecyclerView: the icon and title come from SourceHelper,
 * keyed by the type number. The tints switch between a normal pair and a selected pair of
 * ColorStateLists. A click reports the type back through the listener. The holder keeps no
 * selection state, so the adapter must rebind items to move the highlight.
 */
package com.dorrovik.money.viewHolder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.helper.SourceHelper

class AccountTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * ColorStateList picks the first row that matches, so pressed wins over focused, and the empty
     * set is the fallback for the resting look. Each colour array below lines up with these three
     * rows.
     */
    private val stateSet = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
    )

    // 背景颜色
    private val incomeBackgroundColors = intArrayOf(
            Color.parseColor("#90CAF9"),
            Color.parseColor("#90CAF9"),
            Color.parseColor("#F4F4F4")
    )
    private val incomeBackgroundColorStateList = ColorStateList(stateSet, incomeBackgroundColors)

    // 图标颜色
    private val categoryColors = intArrayOf(
            Color.parseColor("#F6F6F6"),
            Color.parseColor("#F6F6F6"),
            Color.parseColor("#5E5E5E")
    )
    private val categoryColorStateList = ColorStateList(stateSet, categoryColors)

    // 选中状态的背景颜色
    private val incomeSelectedBackgroundColors = intArrayOf(
            Color.parseColor("#90CAF9"),
            Color.parseColor("#90CAF9"),
            Color.parseColor("#448AFF")
    )
    /**
     * Only the resting colour differs from the unselected background. A pressed selected item
     * shows the same light blue as a pressed unselected one.
     */
    private val incomeSelectedBackgroundColorStateList = ColorStateList(stateSet, incomeSelectedBackgroundColors)

    // 选中状态的图标颜色
    private val categorySelectedColors = intArrayOf(
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF")
    )
    /**
     * Every state is white, so a selected icon does not change when pressed or focused.
     */
    private val categorySelectedColorStateList = ColorStateList(stateSet, categorySelectedColors)


    fun bind(type: Int, selected: Boolean, typeClickListener: ((type: Int) -> Unit)?) =
            itemView.run {
                // The listener is replaced on each bind, so a recycled view reports the type it
                // was last bound to. A null listener makes taps do nothing.
                findViewById<ConstraintLayout>(R.id.cl_account_type_item_container).setOnClickListener {
                    typeClickListener?.invoke(type)
                }
                findViewById<ImageView>(R.id.iv_account_type_icon).setImageResource(SourceHelper.formatAssetsIcon(type))
                // Both tints are set in either branch, so a recycled view never keeps the previous
                // item's highlight.
                if (selected) {
                    findViewById<ImageView>(R.id.iv_account_type_icon).imageTintList = categorySelectedColorStateList
                    findViewById<View>(R.id.vi_account_background).backgroundTintList = incomeSelectedBackgroundColorStateList
                } else {
                    findViewById<ImageView>(R.id.iv_account_type_icon).imageTintList = categoryColorStateList
                    findViewById<View>(R.id.vi_account_background).backgroundTintList = incomeBackgroundColorStateList
                }
                findViewById<TextView>(R.id.tv_account_type_title).text = SourceHelper.formatAssetsTitle(type)
            }
}
