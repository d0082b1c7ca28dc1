/*
 * Shows Record rows, each bound by a RecordHolder. The holder gets the delete callback on every
 * bind; the callback may be null, and then a delete tap only closes the swipe. Rows are matched
 * across lists by id and redrawn when Record equality fails.
 */
package com.dorrovik.money.module.main.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.bean.Record
import com.dorrovik.money.databinding.HolderRecordBinding

class RecordAdapter(
    private val context: Context,
    private val recordDeleteCallback: ((Record) -> Unit)?
) :
    ListAdapter<Record, RecordHolder>(diffCallback) {

    companion object {
        val diffCallback =
            object : DiffUtil.ItemCallback<Record>() {
                override fun areItemsTheSame(record: Record, changedRecord: Record): Boolean {
                    // Equal ids make this the same row, so only its contents are checked at 103.
                    return record.id == changedRecord.id
                }

                override fun areContentsTheSame(record: Record, changedRecord: Record): Boolean {
                    return record == changedRecord
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordHolder {
        val viewBinding =
            HolderRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecordHolder(context, viewBinding)
    }

    override fun onBindViewHolder(holder: RecordHolder, position: Int) {
        getItem(position)?.let {
            holder.bindRecord(it, recordDeleteCallback)
        }
    }
}
