/*
 * Pages Remind items into RemindViewHolders and supports swipe deletion through
 * SimpleItemTouchAction. deleteItem only reports the Remind to removeCallback; the adapter keeps
 * showing it until a new paged list is submitted. DiffUtil treats reminds with the same id as one
 * item and rebinds it when equals reports a change.
 */
package com.dorrovik.money.adapter

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.viewHolder.RemindViewHolder
import com.dorrovik.money.widget.helper.SimpleItemTouchAction

class RemindAdapter(
    private val removeCallback: (Remind) -> Unit,
) : PagedListAdapter<Remind, RemindViewHolder>(remindDiffCallback), SimpleItemTouchAction {

    companion object {
        private val remindDiffCallback = object : DiffUtil.ItemCallback<Remind>() {
            override fun areItemsTheSame(
                oldItem: Remind,
                newItem: Remind
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: Remind,
                newItem: Remind
            ): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RemindViewHolder = RemindViewHolder(parent)

    override fun onBindViewHolder(
        holder: RemindViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // A null item is a placeholder that is not loaded yet, so the row is not bound.
        item?.let {
            holder.bind(item)
        }
    }

    override fun deleteItem(position: Int) {
        val remind = getItem(position)
        // If the swiped position has no loaded item, the callback is skipped.
        remind?.let {
            removeCallback.invoke(it)
        }
    }
}
