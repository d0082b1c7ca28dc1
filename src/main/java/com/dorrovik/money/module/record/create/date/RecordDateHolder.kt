/*
 * Holds one row of the date lists and shows a number followed by its unit label; for example, 12
 * with 月 shows "12月".
 */
package com.dorrovik.money.module.record.create.date

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.databinding.HolderPeriodicDateBinding

class RecordDateHolder(private val binding: HolderPeriodicDateBinding) : RecyclerView.ViewHolder(binding.root)  {

    @SuppressLint("SetTextI18n")
    fun bind(data : Int, unit : String) {
        binding.periodicDateLabel.text = "${data}${unit}"
    }

}
