/*
 * Binds one Record to a swipeable row. A tap on the row opens RecordCreateActivity with the record
 * and a "ValueType" extra. The delete button closes the swipe and then calls the optional
 * callback. Listeners are set again on each bind, so recycled rows act on their current record.
 * The row also shows the category title and icon, the time, any remarks, and a signed amount.
 */
package com.dorrovik.money.module.main.home.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.bean.Record
import com.dorrovik.money.databinding.HolderRecordBinding
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.module.record.create.RecordCreateActivity
import com.dorrovik.money.utils.formatDecimal

class RecordHolder(
    val context: Context,
    private val viewBinding: HolderRecordBinding
) : RecyclerView.ViewHolder(viewBinding.root) {
    fun bindRecord(record: Record, recordDeleteCallback: ((Record) -> Unit)?) {
        with(viewBinding) {
            recordSwipeLayout.setOnClickListener {
                val intent = Intent(itemView.context, RecordCreateActivity::class.java)
                // This putExtra overload compiles only if Record is Parcelable or Serializable.
                intent.putExtra("Record", record)
                intent.putExtra("ValueType", "Integral")
                itemView.context.startActivity(intent)
            }
            recordDelete.setOnClickListener {
                // close() runs before the callback, which is skipped when null.
                recordSwipeLayout.close()
                recordDeleteCallback?.invoke(record)
            }
            record.category?.let {
                recordCategory.text = it.title
            } ?: run {
                // Clearing the text stops a recycled row from keeping the previous category title.
                recordCategory.text = ""
            }
            val iconId =
                ResourceHelper.getDrawableId(
                    record.category?.icon,
                    true
                )
            // Only a positive id is applied; otherwise the icon is cleared.
            if (iconId > 0) {
                recordIcon.setImageResource(iconId)
            } else {
                recordIcon.setImageDrawable(null)
            }
            // With a null createTime the result is null, and the TextView shows empty text.
            recordTime.text = record.createTime?.run {
                LocalDateHelper.formatHourMinute(this)
            }
            // Both null and "" hide the remarks view.
            if (record.remarks.isNullOrEmpty()) {
                recordRemarks.visibility = View.GONE
            } else {
                recordRemarks.visibility = View.VISIBLE
                recordRemarks.text = record.remarks
            }
            // Only the type "income" gets "+" and the income value. Any other type, null included,
            // gets "-" and the expenses value. For example, an income record shows "+" followed by
            // its formatted income.
            recordAmount.text = if (record.type == "income") {
                "+${record.income.formatDecimal()}"
            } else {
                "-${record.expenses.formatDecimal()}"
            }
        }
    }
}
