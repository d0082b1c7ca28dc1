/*
 * A row holder that shows an integer followed by the adapter's unit suffix, so 2025 with 年
 * displays as 2025年.
 */
package com.dorrovik.money.module.periodic.create.dialog.date

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.databinding.HolderPeriodicDateBinding

class PeriodicDateHolder(val binding: HolderPeriodicDateBinding) :
    RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(value: Int, type: String) {
        binding.periodicDateLabel.text = "$value$type"
    }
}
