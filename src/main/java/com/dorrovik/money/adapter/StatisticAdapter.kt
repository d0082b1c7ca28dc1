/*
 * Renders Statistic entries through StatisticViewHolder, using the item_statistic layout. The list
 * is supplied once and indexed by position on each bind. Holders of another type are ignored.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.model.Statistic
import com.dorrovik.money.viewHolder.StatisticViewHolder

class StatisticAdapter(private val statistics: List<Statistic>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_statistic, parent, false)
        return StatisticViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val statistic = statistics[position]
        if (holder is StatisticViewHolder) {
            holder.bind(statistic)
        }
    }

    /**
     * Returns the size of the current list, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = statistics.size
}
