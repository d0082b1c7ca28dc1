/*
 * Shows a list of Bill rows, one per day-style group, each bound by a DailyBillHolder that gets
 * the same delete callback and passes it down to its nested record list. ListAdapter compares each
 * newly submitted list with the old one using diffCallback and then rebinds only the rows that
 * changed.
 */
package com.dorrovik.money.module.main.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Bill
import com.dorrovik.money.databinding.HolderDailyBillBinding

class DailyBillAdapter(
    private val context: Context,
    private val recordDeleteCallback: (Record) -> Unit
) : ListAdapter<Bill, DailyBillHolder>(diffCallback) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<Bill>() {
            override fun areItemsTheSame(bill: Bill, changedBill: Bill): Boolean {
                // Items match only when both time and the whole records list are equal (List
                // equality, element by element), so adding or removing one record makes the bill a
                // new item, not a changed one.
                return bill.time == changedBill.time && bill.records == changedBill.records
            }

            override fun areContentsTheSame(bill: Bill, changedBill: Bill): Boolean {
                // Reached only after areItemsTheSame is true; Bill equality then decides whether
                // the row is rebound.
                return bill == changedBill
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyBillHolder {
        val viewBinding =
            HolderDailyBillBinding.inflate(LayoutInflater.from(context), parent, false)
        return DailyBillHolder(context, viewBinding, recordDeleteCallback)
    }

    override fun onBindViewHolder(holder: DailyBillHolder, position: Int) {
        getItem(position)?.let {
            holder.bindBill(it)
        }
    }
}
