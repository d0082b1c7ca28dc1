/*
 * Binds the fixed list of PeriodicCycle values to PeriodicCycleHolder rows for the cycle picker
 * wheel. ListAdapter diffs each submitted list against the previous one using the callback below.
 */
package com.dorrovik.money.module.periodic.create.dialog.cycle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.databinding.HolderPeriodicCycleBinding

class PeriodicCycleAdapter : ListAdapter<PeriodicCycle, PeriodicCycleHolder>(diffCallback) {
    override fun onBindViewHolder(viewHolder: PeriodicCycleHolder, position: Int) {
        getItem(position)?.let {
            viewHolder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeriodicCycleHolder {
        return PeriodicCycleHolder(
            HolderPeriodicCycleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    companion object {
        /**
         * Both item identity and content use equality, so a changed cycle counts as a removed item
         * plus a new one, never as an in-place update.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<PeriodicCycle>() {
            override fun areContentsTheSame(
                cycle: PeriodicCycle,
                changedCycle: PeriodicCycle
            ): Boolean =
                cycle == changedCycle

            override fun areItemsTheSame(
                cycle: PeriodicCycle,
                changedCycle: PeriodicCycle
            ): Boolean =
                cycle == changedCycle
        }
    }
}
