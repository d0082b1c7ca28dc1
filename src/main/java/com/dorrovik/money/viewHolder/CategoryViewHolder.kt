/*
 * Binds one selectable category tile: it sets the click callback, the icon, the title and two
 * tints. The tints are picked from prebuilt color state lists according to whether the tile is
 * selected and whether the category type is "income". All the state lists share one state order,
 * so each color array is read position by position against it.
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
import com.dorrovik.money.bean.Category
import com.dorrovik.money.helper.SourceHelper

class CategoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * ColorStateList takes the first spec that matches the view's state, so pressed is checked
     * before focused. The empty spec matches any state, so it has to stay last as the fallback.
     * Each color array below must keep this same three-entry order.
     */
    private val stateSet = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_focused), intArrayOf())
    private val incomeBackgroundColors = intArrayOf(
        Color.parseColor("#EF9A9A"), //pressed
        Color.parseColor("#EF9A9A"), //focused
        Color.parseColor("#F4F4F4") //default
    )
    private val expensesBackgroundColors = intArrayOf(
        Color.parseColor("#A5D6A7"), //pressed
        Color.parseColor("#A5D6A7"), //focused
        Color.parseColor("#F4F4F4") //default
    )
    private val incomeBackgroundColorStateList = ColorStateList(stateSet, incomeBackgroundColors)
    private val expensesBackgroundColorStateList = ColorStateList(stateSet, expensesBackgroundColors)

    /**
     * Icon tint for an unselected tile, with a different color while pressed or focused than at
     * rest.
     */
    private val categoryColors = intArrayOf(
        Color.parseColor("#F6F6F6"), //pressed
        Color.parseColor("#F6F6F6"), //focused
        Color.parseColor("#5E5E5E") //default
    )
    private val categoryColorStateList = ColorStateList(stateSet, categoryColors)

    private val incomeSelectedBackgroundColors = intArrayOf(
        Color.parseColor("#EF9A9A"), //pressed
        Color.parseColor("#EF9A9A"), //focused
        Color.parseColor("#FF5252") //default
    )
    private val expensesSelectedBackgroundColors = intArrayOf(
        Color.parseColor("#A5D6A7"), //pressed
        Color.parseColor("#A5D6A7"), //focused
        Color.parseColor("#66BB6A") //default
    )
    private val incomeSelectedBackgroundColorStateList = ColorStateList(stateSet, incomeSelectedBackgroundColors)
    private val expensesSelectedBackgroundColorStateList = ColorStateList(stateSet, expensesSelectedBackgroundColors)

    /**
     * All three entries are equal, so a selected icon keeps one tint whatever its state.
     */
    private val categorySelectedColors = intArrayOf(
        Color.parseColor("#FFFFFF"), //pressed
        Color.parseColor("#FFFFFF"), //focused
        Color.parseColor("#FFFFFF") //default
    )
    private val categorySelectedColorStateList = ColorStateList(stateSet, categorySelectedColors)

    fun bind(category: Category, selected: Boolean, categoryClickListener: ((category: Category) -> Unit)?) {
        val itemView = itemView
        val requestDrawableId = SourceHelper.requestDrawableId(category.icon)
        // The listener is set again on every bind, so a recycled holder reports the category it
        // now shows. A null callback makes the click do nothing.
        itemView.findViewById<ConstraintLayout>(R.id.cl_category_item_container).setOnClickListener {
            categoryClickListener?.invoke(category)
        }
        // Only a positive drawable id is applied; otherwise the icon from a previous bind stays in
        // place.
        if (requestDrawableId > 0) itemView.findViewById<ImageView>(R.id.iv_category_icon).setImageResource(requestDrawableId)

        if (selected) {
            itemView.findViewById<ImageView>(R.id.iv_category_icon).imageTintList = categorySelectedColorStateList
            // Any type other than "income", including null, gets the expenses colors.
            itemView.findViewById<View>(R.id.vi_category_background).backgroundTintList = if (category.type == "income") incomeSelectedBackgroundColorStateList
                                                                                            else expensesSelectedBackgroundColorStateList
        } else {
            itemView.findViewById<ImageView>(R.id.iv_category_icon).imageTintList = categoryColorStateList
            itemView.findViewById<View>(R.id.vi_category_background).backgroundTintList = if (category.type == "income") incomeBackgroundColorStateList
                                                                                            else expensesBackgroundColorStateList
        }
        itemView.findViewById<TextView>(R.id.tv_category_title).text = category.title
    }
}
