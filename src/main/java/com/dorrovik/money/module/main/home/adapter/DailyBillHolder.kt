/*
 * Fills one bill row with its time, its income and expense totals, and a nested list of that
 * bill's records. The nested list uses a single RecordAdapter per holder. A delete tap on a record
 * row passes through that adapter to the callback given by DailyBillAdapter.
 */
package com.dorrovik.money.module.main.home.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Bill
import com.dorrovik.money.databinding.HolderDailyBillBinding
import com.dorrovik.money.utils.formatDecimal

class DailyBillHolder(
    val context: Context,
    private val viewBinding: HolderDailyBillBinding,
    private val recordDeleteCallback: (Record) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * Built lazily on the first bind with records, then reused on rebinds so new lists are diffed
     * against the previous ones.
     */
    private val recordAdapter by lazy { RecordAdapter(context) { record -> recordDeleteCallback(record) } }

    fun bindBill(bill: Bill) {
        with(viewBinding) {
            dailyBillTime.text = bill.time
            // A total of zero or less hides its label, but the amount text is still set.
            dailyBillIncome.visibility = if (bill.income > 0) View.VISIBLE else View.GONE
            dailyBillIncomeAmount.text = bill.income.formatDecimal()
            dailyBillExpenses.visibility = if (bill.expenses > 0) View.VISIBLE else View.GONE
            dailyBillExpensesAmount.text = bill.expenses.formatDecimal()
            if (bill.records.isNotEmpty()) {
                // A zero change duration makes changed record rows update without a crossfade.
                dailyBillResult.itemAnimator?.changeDuration = 0
                dailyBillResult.adapter = recordAdapter
                dailyBillResult.layoutManager =
                    LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                // The new list is diffed by record id against whatever this adapter last held.
                recordAdapter.submitList(bill.records)
            }
        }
    }
}
