/*
 * Binds a Category to a selectable cell. The cell size depends on the type given at construction.
 * The icon variant depends on whether the category equals the currently selected one. A click
 * passes the bound category to an optional callback.
 */
package com.dorrovik.money.viewHolder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.bean.Category
import com.dorrovik.money.databinding.HolderCategoryBinding
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.utils.dpToPx

class CategoryHolder(
    private val viewBinding: HolderCategoryBinding,
    val type: String
) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bind(
        category: Category,
        selectedCategory: Category?,
        categoryClickListener: ((Category) -> Unit)?
    ) {
        // The match is exact and case-sensitive. "Budget" cells have a fixed size of 96×84 dp. All
        // other cells use width -1 (MATCH_PARENT) with the same 84 dp height. The layout params
        // are replaced on every bind.
        if (type == "Budget") {
            viewBinding.rootView.layoutParams =
                ConstraintLayout.LayoutParams(96f.dpToPx(), 84f.dpToPx())
        } else {
            viewBinding.rootView.layoutParams =
                ConstraintLayout.LayoutParams(-1, 84f.dpToPx())
        }
        // The listener is set again on every bind, so a recycled holder reports the category it
        // was last bound to.
        viewBinding.rootView.setOnClickListener{ onCategoryClick(categoryClickListener, category, it) }
        // 处于被选中的状态
        if (selectedCategory != null && category == selectedCategory) {
            // The selected state uses the true icon variant. Whether a category is selected is
            // decided by Category equality, not by identity.
            val id = ResourceHelper.getDrawableId(category.icon, true)
            if (id > 0) viewBinding.icon.setImageResource(id)
        } else {
            // Categories that are not selected, and every category when nothing is selected, use
            // the false icon variant.
            val id = ResourceHelper.getDrawableId(category.icon, false)
            if (id > 0) viewBinding.icon.setImageResource(id)
        }
        viewBinding.title.text = category.title
    }

    companion object {
        private fun onCategoryClick(
            function: ((Category) -> Unit)?,
            category: Category,
            view: View
        ) {
            // When the callback is null, clicking the cell does nothing.
            function?.invoke(category)
        }
    }

}
