/*
 * Binds one place-search result. The PoiItem's title and snippet fill the two text lines, the icon
 * shows a checked variant when selected, and a click passes the same PoiItem to the listener.
 */
package com.dorrovik.money.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.dorrovik.money.R

class LocationViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    fun bind(poiItem: PoiItem, selected: Boolean, listener: ((poiItem: PoiItem) -> Unit)?) {
        // Set on every bind, so a recycled holder reports its current item. A null listener leaves
        // the click with no effect.
        itemView.findViewById<ConstraintLayout>(R.id.cl_location_item_container).setOnClickListener {
            listener?.invoke(poiItem)
        }

        if (selected) itemView.findViewById<ImageView>(R.id.iv_location_icon).setImageResource(R.drawable.icon_action_location_checked)
        else itemView.findViewById<ImageView>(R.id.iv_location_icon).setImageResource(R.drawable.icon_action_location)

        itemView.findViewById<TextView>(R.id.tv_location_address).text = poiItem.title
        itemView.findViewById<TextView>(R.id.tv_location_details).text = poiItem.snippet
    }
}
