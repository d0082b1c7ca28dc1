/*
 * Lists PoiItem results and checks the row equal to selectedPoiItem; taps go to
 * locationChangeListener. insertSelectedPosition only stores the new selection and does not notify
 * the adapter. The checkmark therefore moves only when rows are rebound.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.dorrovik.money.R
import com.dorrovik.money.viewHolder.LocationViewHolder

class LocationAdapter(
    private val poiItems: List<PoiItem>,
    private var selectedPoiItem: PoiItem?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var locationChangeListener: ((PoiItem) -> Unit)? = null

    fun insertSelectedPosition(selectedPoiItem: PoiItem) {
        this.selectedPoiItem = selectedPoiItem
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location, parent, false)
        return LocationViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val poiItem = poiItems[position]
        if (holder is LocationViewHolder) {
            holder.bind(
                item = poiItem,
                checked = selectedPoiItem == poiItem,
                clickListener = locationChangeListener
            )
        }
    }

    override fun getItemCount(): Int = poiItems.size
}
