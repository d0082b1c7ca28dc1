/*
 * Shows a list of Category items, binding each one together with the currently selected category
 * and a shared click callback. The adapter holds the selection, and changing it rebinds every row
 * so each holder can redraw its selected state. type is passed to each holder when the holder is
 * created.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.bean.Category
import com.dorrovik.money.databinding.HolderCategoryBinding
import com.dorrovik.money.viewHolder.CategoryHolder

class CategoryAdapter(
    private var selectedCategory: Category?,
    val type: String = ""
) :
    ListAdapter<Category, CategoryHolder>(diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Category>() {
            override fun areContentsTheSame(
                category: Category,
                changedCategory: Category
            ): Boolean {
                return category == changedCategory
            }

            override fun areItemsTheSame(category: Category, changedCategory: Category): Boolean {
                // Items are identified by icon, so two categories with the same icon are treated
                // as the same row.
                return category.icon == changedCategory.icon
            }
        }
    }

    private var itemClickListener: ((Category) -> Unit)? = null

    fun setSelectedCategory(selectedCategory: Category?) {
        this.selectedCategory = selectedCategory
        // The previous and new selected positions are not tracked, so all rows are rebound; with 8
        // items this rebinds positions 0 to 7.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val item = getItem(position)
        item?.let { holder.bind(it, this.selectedCategory, this.itemClickListener) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryHolder {
        val binding =
            HolderCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryHolder(binding, type)
    }

    /**
     * The listener is passed to holders at bind time, so rows already bound keep the previous
     * listener until they are rebound.
     */
    fun setItemClickListener(itemClickListener: ((Category) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

}
