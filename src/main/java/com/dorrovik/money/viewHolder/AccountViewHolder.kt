/*
 * Fills one account row with the type icon, name, remarks and a signed amount. A mask view and a
 * disabled container mark accounts that cannot be picked. A tap passes the whole Account to the
 * listener.
 */
package com.dorrovik.money.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.Account
import com.dorrovik.money.helper.SourceHelper
import com.dorrovik.money.utils.format

class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(account: Account, enabled: Boolean, listener: ((Account) -> Unit)?) = itemView.run {
        // A disabled container does not fire its click listener, and the mask is shown only in
        // that case. INVISIBLE keeps the mask's space in the layout.
        findViewById<ConstraintLayout>(R.id.cl_account_item_container).isEnabled = enabled
        if (!enabled) findViewById<View>(R.id.vi_account_mask).visibility = View.VISIBLE else findViewById<View>(R.id.vi_account_mask).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.cl_account_item_container).setOnClickListener {
            listener?.invoke(account)
        }
        findViewById<ImageView>(R.id.iv_account_icon).setImageResource(SourceHelper.formatAssetsIcon(account.type))
        findViewById<TextView>(R.id.tv_account_name).text = account.name
        findViewById<TextView>(R.id.tv_account_remarks).text = account.remarks

        // 使用资产使用+展示，借款使用-展示
        findViewById<TextView>(R.id.tv_account_amount).text = if (account.liabilities == 1) {
            "-" + format(account.amount)
        } else {
            "+" + format(account.amount)
        }
    }
}
