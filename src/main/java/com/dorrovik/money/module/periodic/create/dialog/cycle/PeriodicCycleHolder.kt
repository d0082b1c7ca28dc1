/*
 * Shows one PeriodicCycle as a fixed text label inside a row of the cycle wheel.
 */
package com.dorrovik.money.module.periodic.create.dialog.cycle

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.databinding.HolderPeriodicCycleBinding

class PeriodicCycleHolder(viewBinding: HolderPeriodicCycleBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    private val binding = viewBinding

    @SuppressLint("SetTextI18n")
    fun bind(value: PeriodicCycle) {
        // Day, week and month get their own labels; every other value, including EveryYear, gets
        // the yearly label.
        binding.text.setText(
            when(value) {
                PeriodicCycle.EveryDay -> {
                    "每天"
                }
                PeriodicCycle.EveryWeek -> {
                    "每周"
                }
                PeriodicCycle.EveryMonth -> {
                    "每月"
                }
                else -> {
                    "每年"
                }
            }
        )
    }
}
