/*
 * Renders a list of Bill items through BillViewHolder, using the item_bill layout. The list is
 * fixed at construction and read by position on each bind. There is no click handling at this
 * level.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.model.Bill
import com.dorrovik.money.viewHolder.BillViewHolder

class BillAdapter(private val bills: List<Bill>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BillViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bill, parent, false)
        return BillViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val bill = bills[position]
        if (holder is BillViewHolder) {
            holder.bind(bill)
        }
    }

    /**
     * An empty list gives zero rows, so nothing is bound.
     */
    override fun getItemCount(): Int = bills.size
}
