/*
 * Shows Record entries in rows through RecordViewHolder. The adapter keeps a reference to the
 * ArrayList it was given, so adding to that list changes getItemCount. Rows on screen refresh only
 * after the caller notifies the adapter.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.Record
import com.dorrovik.money.viewHolder.RecordViewHolder
import java.util.ArrayList

class RecordAdapter(private val records: ArrayList<Record>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_record, parent, false)
        return RecordViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val record = records[position]

        if (holder is RecordViewHolder) {
            holder.bind(record)
        }
    }

    override fun getItemCount(): Int = records.size
}
