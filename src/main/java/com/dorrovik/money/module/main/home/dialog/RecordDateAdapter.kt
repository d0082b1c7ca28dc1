/*
 * Feeds a list of integers into picker rows, inflating one HolderRecordDateBinding per row and
 * passing each value with this adapter's fixed suffix to RecordDateHolder.bind.
 */
package com.dorrovik.money.module.main.home.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.databinding.HolderRecordDateBinding

/**
 * type is the suffix written after every row's number; the dialog creates one instance per wheel.
 */
class RecordDateAdapter(val type: String) :
    ListAdapter<Int, RecordDateHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordDateHolder {
        val binding =
            HolderRecordDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecordDateHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecordDateHolder, position: Int) {
        getItem(position)?.let { viewHolder.bind(it, type) }
    }

    companion object {
        /**
         * Rows are matched by plain value equality for both identity and contents, so two equal
         * numbers count as the same item.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Int>() {
            override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean =
                oldItem == newItem
        }
    }
}
