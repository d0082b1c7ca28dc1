/*
 * Fills one row of the periodic list from a Periodic: category title and icon, a cycle label, the
 * next run date and a signed amount. It also wires the delete button to the callback passed in by
 * PeriodicAdapter. bind runs again each time the holder is reused for another item.
 */
package com.dorrovik.money.module.periodic.list.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.databinding.ItemPeriodicBinding
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.utils.formatDecimal
import java.time.LocalDate

class PeriodicViewHolder(
    val viewBinding: ItemPeriodicBinding
) : RecyclerView.ViewHolder(viewBinding.root) {


    @SuppressLint("SetTextI18n")
    fun bind(
        periodic: Periodic,
        clickCallback: ((Periodic) -> Unit),
        deleteCallback: ((Periodic) -> Unit)
    ) {


        viewBinding.clPeriodicItem.setOnClickListener {
        }
        // The row layout is closed before the item is handed to deleteCallback.
        viewBinding.periodicDelete.setOnClickListener {
            viewBinding.periodicHolderLayout.close()
            deleteCallback(periodic)
        }

        // A null category writes an empty title, so a reused row does not keep the previous item's
        // text.
        if (periodic.category != null) {
            viewBinding.tvPeriodicCategory.text = periodic.category?.title
        } else {
            viewBinding.tvPeriodicCategory.text = ""
        }

        // The icon is looked up from the category's icon name, which may be null, and is applied
        // only when the returned id is positive.
        val iconId = ResourceHelper.getDrawableId(periodic.category?.icon, true)
        if (iconId > 0) {
            viewBinding.ivPeriodicIcon.setImageResource(iconId)
        }

        var cycleName = ""
        var nextDateTime: LocalDate? = null
        // The next date is the last execution plus one cycle, or startingDate if the item has
        // never run. For example, a monthly item last run on the 31st shows the last day of a
        // shorter following month, because plusMonths clamps to the month's length. An unmatched
        // cycle leaves an empty label and a null date.
        when (periodic.cycle) {
            PeriodicCycle.EveryDay -> {
                nextDateTime = (periodic.executeDate?.plusDays(1)) ?: periodic.startingDate
                cycleName = "每天"
            }
            PeriodicCycle.EveryWeek -> {
                nextDateTime = (periodic.executeDate?.plusWeeks(1)) ?: periodic.startingDate
                cycleName = "每周"
            }
            PeriodicCycle.EveryMonth -> {
                nextDateTime = (periodic.executeDate?.plusMonths(1)) ?: periodic.startingDate
                cycleName = "每月"
            }
            PeriodicCycle.EveryYear -> {
                nextDateTime = (periodic.executeDate?.plusYears(1)) ?: periodic.startingDate
                cycleName = "每年"
            }
            else -> {}
        }

        viewBinding.tvPeriodicCycle.text = cycleName
        // The date is null when there is no execution or starting date, or when the cycle matched
        // no branch; the view is then GONE and takes no space.
        if (nextDateTime != null) {
            viewBinding.tvPeriodicNextTime.visibility = View.VISIBLE
            viewBinding.tvPeriodicNextTime.text =
                "将于${LocalDateHelper.formatLocalDateLong(nextDateTime)}执行"
        } else {
            viewBinding.tvPeriodicNextTime.visibility = View.GONE
        }



        // Only the type "income" gets '+'. Any other type gets '-', so an amount of 12.5 with type
        // "expense" shows a minus sign before the formatted value.
        viewBinding.tvPeriodicAmount.text = "${if (periodic.type == "income") '+' else '-'}${
            periodic.amount.formatDecimal()
        }"


    }
}
