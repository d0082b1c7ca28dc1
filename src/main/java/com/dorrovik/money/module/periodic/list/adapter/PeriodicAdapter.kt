/*
 * Shows paged Periodic items in a RecyclerView. onCreateViewHolder inflates one
 * ItemPeriodicBinding row per holder, and onBindViewHolder passes each loaded item and both
 * callbacks to PeriodicViewHolder.bind. diffCallback lets the paging adapter work out which rows
 * changed between list versions.
 */
package com.dorrovik.money.module.periodic.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.databinding.ItemPeriodicBinding

class PeriodicAdapter(
    private val clickCallback: (Periodic) -> Unit,
    private val deleteCallback: ((Periodic) -> Unit)
) :
    PagingDataAdapter<Periodic, PeriodicViewHolder>(diffCallback) {

    override fun onBindViewHolder(viewHolder: PeriodicViewHolder, position: Int) {
        val item = getItem(position)
        // getItem returns null for a placeholder that has not loaded yet, and such a row is left
        // unbound.
        if (item != null) {
            viewHolder.bind(item, clickCallback, deleteCallback)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): PeriodicViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val view = ItemPeriodicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PeriodicViewHolder(view)
    }


    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Periodic>() {
            // Identity is the id, so an edited Periodic with an unchanged id is rebound in place
            // rather than removed and re-inserted.
            override fun areItemsTheSame(firstPeriodic: Periodic, secondPeriodic: Periodic) =
                firstPeriodic.id == secondPeriodic.id

            // Periodic's equals decides whether an item with the same id needs a rebind.
            override fun areContentsTheSame(firstPeriodic: Periodic, secondPeriodic: Periodic) =
                firstPeriodic == secondPeriodic
        }
    }
}
