/*
 * Lists DramaItem rows in a RecyclerView, choosing a layout from each item's type and handing
 * every drama row the shared onItemClick callback. getItemViewType returns the item type, which
 * onCreateViewHolder maps to a history, horizontal or vertical holder. The watch history is not
 * part of the submitted list: submitHistories stores it and also pushes it to the history holder
 * bound most recently, so a visible row updates at once and a row bound later receives the stored
 * list. The DiffUtil callback matches drama rows by id and index, and any other row by type alone.
 */
package com.dorrovik.money.module.main.drama.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.model.DJXDrama
import com.dorrovik.money.databinding.HolderDramaHistoryBinding
import com.dorrovik.money.databinding.HolderDramaHorizontalBinding
import com.dorrovik.money.databinding.HolderDramaVerticalBinding
import com.dorrovik.money.module.main.drama.adapter.viewHolder.DramaHistoriesHolder
import com.dorrovik.money.module.main.drama.adapter.viewHolder.DramaHorizontalHolder
import com.dorrovik.money.module.main.drama.adapter.viewHolder.DramaVerticalHolder
import model.DramaItem

class DramaAdapter(val context: Context) :
    ListAdapter<DramaItem, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Read when a row is bound, so only rows bound after it is set receive the callback.
     */
    var onItemClick: ((DJXDrama) -> Unit)? = null
    private var historiesHolder: DramaHistoriesHolder?= null
    /**
     * Holds the caller's own list object rather than a copy, so the history row reflects later
     * changes the caller makes to it.
     */
    private var histories: ArrayList<DJXDrama> =  arrayListOf()
    fun submitHistories(dramaHistories: ArrayList<DJXDrama>) {
        // Empties the previously stored list object before the reference is replaced with the new
        // one.
        histories.clear()
        histories = dramaHistories
        // Null until a history row has been bound; the stored list still reaches that row on its
        // first bind.
        historiesHolder?.submitHistories(dramaHistories)
    }
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        when (holder) {
            is DramaVerticalHolder -> data?.let {
                holder.bindDrama(it.drama, onItemClick)
            }

            is DramaHorizontalHolder -> data?.let {
                holder.bindDrama(it.drama, onItemClick)
            }
            is DramaHistoriesHolder -> data?.let {
                holder.initAdapter(onItemClick)
                // initAdapter hides the row, so every bind hands the histories over again, and the
                // holder bound last is the one that later histories reach.
                historiesHolder = holder
                holder.submitHistories(histories)
            }
        }
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // 128: history row, 130: horizontal drama, anything else: vertical drama
        return when (viewType) {
            128 -> {
                DramaHistoriesHolder(
                    context,
                    HolderDramaHistoryBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                )
            }

            130 -> {
                DramaHorizontalHolder(
                    context,
                    HolderDramaHorizontalBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                DramaVerticalHolder(
                    context,
                    HolderDramaVerticalBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                )
            }
        }
    }
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DramaItem>() {
            override fun areItemsTheSame(oldItem: DramaItem, newItem: DramaItem): Boolean {
                // 129 and 130 are the drama item types; other types compare by type only
                return if (oldItem.type == 129 ||  oldItem.type == 130) {
                    // Two episodes of the same drama stay separate rows: id 7 at index 1 and id 7
                    // at index 2 are not the same item.
                    oldItem.drama?.id == newItem.drama?.id && oldItem.drama?.index == newItem.drama?.index
                } else {
                    // Any two rows of the same non-drama type, such as two 128 history rows, count
                    // as the same item.
                    oldItem.type == newItem.type
                }
            }

            override fun areContentsTheSame(oldItem: DramaItem, newItem: DramaItem): Boolean {
                return if (oldItem.type==129 ||  oldItem.type==130) {
                    // Only the title, cover, total and index are compared, so a change in any
                    // other drama field does not rebind the row.
                    oldItem.drama?.title == newItem.drama?.title
                            && oldItem.drama?.coverImage == newItem.drama?.coverImage
                            && oldItem.drama?.total == newItem.drama?.total
                            && oldItem.drama?.index == newItem.drama?.index
                } else {
                    oldItem.type == newItem.type
                }
            }
        }
    }
}
