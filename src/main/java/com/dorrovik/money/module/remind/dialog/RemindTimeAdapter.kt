/*
 * Lists plain Int values for the hour and minute wheels of the reminder time picker, with each row
 * drawn by RemindTimeHolder. The diff callback treats an Int as both its own identity and its own
 * content, so two submitted lists differ only at positions where the numbers differ.
 */
package com.dorrovik.money.module.remind.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.databinding.HolderRemindTimeBinding

class RemindTimeAdapter : ListAdapter<Int, RemindTimeHolder>(diffCallback) {

    override fun onBindViewHolder(viewHolder: RemindTimeHolder, position: Int) {
        getItem(position)?.let { time ->
            viewHolder.bindValue(time)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemindTimeHolder {
        val binding = HolderRemindTimeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RemindTimeHolder(binding)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Int>() {
            override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
                return oldItem.areTimesEqual(newItem)
            }

            override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
                return oldItem.areItemsEqual(newItem)
            }

            // Both helpers compare by value, so a moved number and a changed number are judged the
            // same way.
            private fun Int.areTimesEqual(changedTime: Int): Boolean {
                return this == changedTime
            }

            private fun Int.areItemsEqual(changedTime: Int): Boolean {
                return this == changedTime
            }
        }
    }
}
