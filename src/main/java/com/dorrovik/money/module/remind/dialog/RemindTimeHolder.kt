/*
 * Draws one picker row and pads single digits with a leading zero, so 7 shows as 07 and 23 stays
 * 23, keeping hour and minute labels two digits wide.
 */
package com.dorrovik.money.module.remind.dialog

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.databinding.HolderRemindTimeBinding

class RemindTimeHolder(private val viewBinding: HolderRemindTimeBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    @SuppressLint("SetTextI18n")
    fun bindValue(value: Int) {
        val text = when {
            value < 10 -> {
                "0$value"
            }
            else -> {
                "$value"
            }
        }

        viewBinding.remindTimeLabel.text = text
    }
}
