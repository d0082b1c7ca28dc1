/*
 * Feeds a column of integers (years, months or days) into a RecyclerView for the date picker and
 * renders each one through PeriodicDateHolder with the same unit suffix. Items are compared by
 * plain value equality, so resubmitting unchanged numbers produces no row updates. The owning
 * dialog decides which integers each column holds.
 */
package com.dorrovik.money.module.periodic.create.dialog.date

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.databinding.HolderPeriodicDateBinding

/**
 * type is the unit suffix appended to every number this adapter binds.
 */
class PeriodicDateAdapter(val type: String) :
    ListAdapter<Int, PeriodicDateHolder>(diffCallback) {
    companion object {
        private val diffCallback =
            object : DiffUtil.ItemCallback<Int>() {
                override fun areItemsTheSame(time: Int, changedTime: Int): Boolean {
                    return time == changedTime
                }

                override fun areContentsTheSame(time: Int, changedTime: Int): Boolean {
                    return time == changedTime
                }
            }
    }

    override fun onBindViewHolder(holder: PeriodicDateHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            holder.bind(item, type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeriodicDateHolder {
        val binding =
            HolderPeriodicDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PeriodicDateHolder(binding)
    }
}
