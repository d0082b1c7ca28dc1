/*
 * Shows a fixed list of eight account types and highlights the selected one. insertSelectedType
 * replaces the selection and redraws all rows. A null selection highlights nothing. Taps report
 * the type number through typeClickListener.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.viewHolder.AccountTypeViewHolder

class AccountTypeAdapter(
    private var selectedType: Int?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var typeClickListener: ((Int) -> Unit)? = null

    fun insertSelectedType(selectedType: Int?) {
        this.selectedType = selectedType
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AccountTypeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_type, parent, false)
        return AccountTypeViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Types are 1-based and come from the position: position 0 is type 1 and position 7 is
        // type 8.
        val type = position + 1
        if (holder is AccountTypeViewHolder) {
            holder.bind(
                type = type,
                selected = selectedType != null && type == selectedType,
                clickListener = typeClickListener
            )
        }
    }

    override fun getItemCount(): Int = 8
}
