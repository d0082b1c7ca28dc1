/*
 * Binds paged Record items to AnalyseViewHolder rows. It uses diffCallback so that paging updates
 * rebind only rows whose Record changed. Rows are matched by id and treated as changed when the
 * records are no longer equal.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.dorrovik.money.bean.Record
import com.dorrovik.money.databinding.ItemAnalyseBinding
import com.dorrovik.money.viewHolder.AnalyseViewHolder

class AnalyseAdapter :
    PagingDataAdapter<Record, AnalyseViewHolder>(diffCallback = diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Record>() {
            override fun areContentsTheSame(
                record: Record,
                changedRecord: Record
            ): Boolean {
                return record == changedRecord
            }

            override fun areItemsTheSame(record: Record, changedRecord: Record): Boolean {
                // The same id means the same row even if other fields differ; areContentsTheSame
                // then compares the whole Record.
                return record.id == changedRecord.id
            }
        }
    }

    override fun onBindViewHolder(viewHolder: AnalyseViewHolder, position: Int) {
        val item = getItem(position)
        // getItem returns null for placeholders that are not yet loaded, and such rows are left
        // unbound.
        item?.let { viewHolder.bind(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AnalyseViewHolder {
        val binding = ItemAnalyseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AnalyseViewHolder(binding)
    }

}
