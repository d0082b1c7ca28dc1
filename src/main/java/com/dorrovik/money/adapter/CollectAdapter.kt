/*
 * Lists Collect items with CollectViewHolder and passes itemClickListener to each row when it is
 * bound. Because the listener is read at bind time, setting it after rows are shown affects only
 * rows bound later.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.Collect
import com.dorrovik.money.viewHolder.CollectViewHolder

class CollectAdapter(private val collects: List<Collect>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickListener: ((Collect) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_collect, parent, false)
        return CollectViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val collect = collects[position]
        if (holder is CollectViewHolder){
            holder.bind(collect, itemClickListener)
        }
    }

    override fun getItemCount(): Int = collects.size
}
