/*
 * Fills one row of the account statistics record list from a Record: category title and icon, an
 * income or expense coloured icon background, formatted time, remarks, account name and a signed
 * amount. The owning adapter calls bind for a position, and most views are reassigned on each call
 * by looking them up again with findViewById on itemView.
 */
package com.dorrovik.money.viewHolder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.Record
import com.dorrovik.money.helper.SourceHelper
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.utils.format

/**
 * object: Record_ViewHolder 账户统计页面-记录表格的viewHolder
 */
class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(record: Record){
        itemView.apply {
            findViewById<ConstraintLayout>(R.id.cl_record_item).setOnClickListener {

            }
            // Clearing the title when there is no category keeps a recycled row from showing the
            // previous record's category.
            if(record.category != null){
                findViewById<TextView>(R.id.tv_record_category).text = record.category?.title
            }else{
                findViewById<TextView>(R.id.tv_record_category).text = ""
            }

            var resourceId = SourceHelper.requestDrawableId(record.category?.icon)
            // A non-positive id means the icon name was not resolved to a drawable, so the image
            // is left as it was.
            if(resourceId > 0){
                findViewById<ImageView>(R.id.iv_record_icon).setImageResource(resourceId)
            }
            findViewById<ImageView>(R.id.iv_record_icon).imageTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
            // Record type "income" gets the red background; any other type, including null, gets
            // green.
            findViewById<View>(R.id.vi_record_icon_background).backgroundTintList = ColorStateList.valueOf(Color.parseColor(if(record.type == "income") "#FF5252" else "#66BB6A"))

            findViewById<TextView>(R.id.tv_record_time).text = record.createTime?.let { TimeHelper.formatRecordTime(it) }
            findViewById<TextView>(R.id.tv_record_remarks).text = record.remarks
            // The remarks view is collapsed with GONE when remarks are null or empty, so it takes
            // no space; the account name below follows the same rule.
            if(record.remarks != null && record.remarks!!.isNotEmpty()){
                findViewById<TextView>(R.id.tv_record_remarks).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tv_record_remarks).visibility = View.GONE
            }

            findViewById<TextView>(R.id.tv_record_account).text = record.account?.name
            if(record.account?.name != null && record.account?.name!!.isNotEmpty()){
                findViewById<TextView>(R.id.tv_record_account).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tv_record_account).visibility = View.GONE
            }
            // Income records show "+" with the income field, and all others show "-" with the
            // expenses field, both passed through format().
            findViewById<TextView>(R.id.tv_record_amount).text = if(record.type == "income") "+${record.income.format()}" else "-${record.expenses.format()}"
        }

    }
}
