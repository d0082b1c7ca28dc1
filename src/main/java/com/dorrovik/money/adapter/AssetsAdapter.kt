/*
 * Displays a list of Assets, one AssetsViewHolder per item, inflated from item_assets. The adapter
 * keeps the list it was given and has no method to replace it, so changes show only after the
 * caller notifies the adapter.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.model.Assets
import com.dorrovik.money.viewHolder.AssetsViewHolder

class AssetsAdapter(private val assetsList: List<Assets>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AssetsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assets, parent, false)
        return AssetsViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val assets = assetsList[position]
        // A holder of any other type is left unbound.
        if (holder is AssetsViewHolder) {
            holder.bind(assets)
        }
    }

    override fun getItemCount(): Int = assetsList.size
}
