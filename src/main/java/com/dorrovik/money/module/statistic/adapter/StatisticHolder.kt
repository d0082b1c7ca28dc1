/*
 * Fills one statistic row with the category icon and name, a signed amount, a percentage and a
 * progress bar. A positive income selects the income figures for every field, and any other value
 * selects the expense figures, so an entry with both shows only its income.
 */
package com.dorrovik.money.module.statistic.adapter

import androidx.recyclerview.widget.RecyclerView

import com.dorrovik.money.R
import com.dorrovik.money.bean.model.Statistic
import com.dorrovik.money.databinding.HolderStatisticBinding
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.utils.formatDecimal

import app.range.MaxIntHelper

class StatisticHolder(val binding: HolderStatisticBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(statistic: Statistic) {
        itemView.apply {

            // Icon and name are set only when a category exists, and a resource id of 0 or less
            // leaves the current icon unchanged.
            statistic.category?.let { category ->
                val resId = ResourceHelper.getDrawableId(category.icon, true)
                if (resId > 0) binding.statisticIcon.setImageResource(resId)
                binding.statisticCategory.text = category.title
            }

            binding.statisticPercent.text = if (statistic.income > 0) {
                "${statistic.incomePercent.formatDecimal()}%"
            } else {
                "${statistic.expensesPercent.formatDecimal()}%"
            }
            // The sign is added here as text, so income 250 shows "+250" and expenses 80 show
            // "-80".
            binding.statisticAmount.text = if (statistic.income > 0) {
                "+${statistic.income}"
            } else {
                "-${statistic.expenses}"
            }

            // The percent is truncated to Int, so 42.7 becomes 42, and is passed with 1 to
            // MaxIntHelper.max.
            val progress = MaxIntHelper.max(1, if (statistic.income > 0)
                statistic.incomePercent.toInt() else statistic.expensesPercent.toInt())
            binding.statisticProgress.progress = progress

            // The bar drawable uses the same income test as the texts above, so it always agrees
            // with the sign shown.
            if (statistic.income > 0) {
                binding.statisticProgress.progressDrawable = resources
                    .getDrawable(R.drawable.drawable_statistic_income_progress, null)
            } else {
                binding.statisticProgress.progressDrawable = resources
                    .getDrawable(R.drawable.drawable_statistic_expenses_progress, null)
            }
        }
    }
}
