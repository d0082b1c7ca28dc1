/*
 * Renders one bill group: a time heading, income and expense totals shown only when positive, and
 * a nested vertical list of the group's records. A holder-owned records list backs a lazily
 * created RecordAdapter, and each bind refills and notifies it.
 */
package com.dorrovik.money.viewHolder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.adapter.RecordAdapter
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.Bill
import com.dorrovik.money.utils.format

class BillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The adapter reads this same instance, so it is changed in place rather than reassigned.
     */
    private var records = ArrayList<Record>()

    private val recordAdapter: RecordAdapter by lazy {
        RecordAdapter(records)
    }

    fun bind(bill: Bill) = itemView.run {

        // 标题
        findViewById<TextView>(R.id.tv_bill_time).text = bill.time

        // 收入
        findViewById<ConstraintLayout>(R.id.cl_bill_income).visibility = if (bill.income > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tv_bill_income).text = format(bill.income)

        // 支出
        findViewById<ConstraintLayout>(R.id.cl_bill_expenses).visibility = if (bill.expenses > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tv_bill_expenses).text = format(bill.expenses)
        // 内容
        if (bill.records.isNotEmpty()) {
            records.clear()
            records.addAll(bill.records)
            findViewById<RecyclerView>(R.id.rv_bill_content).adapter = recordAdapter
            findViewById<RecyclerView>(R.id.rv_bill_content).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recordAdapter.notifyDataSetChanged()
        }
    }
}
