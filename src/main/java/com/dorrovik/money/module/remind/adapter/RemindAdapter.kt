/*
 * Shows a paged list of Remind records, inflating one RemindHolder per row and handing each bound
 * row the delete callback given to the constructor. Rows are matched by id for identity and by
 * full equality for content, so an edited reminder with the same id is rebound in place rather
 * than treated as a new row.
 */
package com.dorrovik.money.module.remind.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.databinding.HolderRemindBinding

class RemindAdapter(private val remindDeleteCallback: (Remind) -> Unit) :
    PagingDataAdapter<Remind, RemindHolder>(diffCallback) {

    override fun onBindViewHolder(holder: RemindHolder, position: Int) {
        // getItem returns null for placeholders not yet loaded, and such rows are left unbound.
        getItem(position)?.let { remind ->
            holder.bind(remind, remindDeleteCallback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemindHolder {
        val binding = HolderRemindBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RemindHolder(binding)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Remind>() {
            override fun areContentsTheSame(oldRemind: Remind, newRemind: Remind): Boolean {
                return oldRemind == newRemind
            }

            override fun areItemsTheSame(oldRemind: Remind, newRemind: Remind): Boolean {
                return oldRemind.id == newRemind.id
            }
        }
    }
}
