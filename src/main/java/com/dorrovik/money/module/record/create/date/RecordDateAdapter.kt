/*
 * Shows a list of integer time values as rows inflated from the periodic-date holder layout. Each
 * row is bound with the adapter's fixed type string. Lists arrive through ListAdapter, and
 * DiffUtil compares them by plain integer equality.
 */
package com.dorrovik.money.module.record.create.date

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.databinding.HolderPeriodicDateBinding

class RecordDateAdapter(val type: String) :
    ListAdapter<Int, RecordDateHolder>(diffCallback) {

    companion object {
        /**
         * Both checks compare by value, so going from [5, 7] to [7, 9] removes 5, inserts 9 and
         * leaves the 7 row unbound again.
         */
        val diffCallback = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
                return isSameItem(oldItem, newItem)
            }

            override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
                return isSameTime(oldItem, newItem)
            }

            fun isSameItem(time: Int, changedTime: Int): Boolean {
                return time == changedTime
            }

            fun isSameTime(time: Int, changedTime: Int): Boolean {
                return time == changedTime
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecordDateHolder, position: Int) {
        val time = getItem(position)
        // A null item is skipped rather than passed into bind.
        if (time != null) {
            viewHolder.bind(time, type)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordDateHolder {
        // The row is inflated unattached, since RecyclerView adds the view to the parent itself.
        val binding = HolderPeriodicDateBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return RecordDateHolder(binding)
    }
}
