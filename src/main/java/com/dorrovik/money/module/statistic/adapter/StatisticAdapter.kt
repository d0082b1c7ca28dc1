/*
 * Feeds paged Statistic rows into a RecyclerView, inflating each row into a StatisticHolder and
 * filling it through bind. The shared diffCallback lets paging match old and new rows and redraw
 * only the rows whose data changed.
 */
package com.dorrovik.money.module.statistic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.dorrovik.money.bean.model.Statistic
import com.dorrovik.money.databinding.HolderStatisticBinding

class StatisticAdapter : PagingDataAdapter<Statistic, StatisticHolder>(diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Statistic>() {

            // Rows with equal titles count as the same item, so two statistics that share a title
            // are matched as one row.
            override fun areItemsTheSame(statistic: Statistic, changedStatistic: Statistic): Boolean =
                statistic.title == changedStatistic.title

            override fun areContentsTheSame(statistic: Statistic, changedStatistic: Statistic): Boolean =
                statistic == changedStatistic
        }
    }

    override fun onBindViewHolder(holder: StatisticHolder, position: Int) {
        // getItem gives null for a placeholder that has not loaded yet, and the bind is then
        // skipped.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StatisticHolder(
        HolderStatisticBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
