/*
 * Renders one picker row by writing the number followed by the suffix, for example 2024 and "年"
 * giving "2024年", into recordDateLabel.
 */
package com.dorrovik.money.module.main.home.dialog

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.databinding.HolderRecordDateBinding

class RecordDateHolder(val viewBinding: HolderRecordDateBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(data: Int, type: String) {
        viewBinding.recordDateLabel.text = "${data}${type}"
    }
}
