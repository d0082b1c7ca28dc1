/*
 * Shows accounts in a RecyclerView, one AccountViewHolder per row, and can mark accounts as
 * disabled when they don't suit the record being entered. When check is true, each bind works out
 * enabled from the record type and amount stored in the adapter. Callers update those values
 * through insertRecordType and insertRecordAmount, and each of these rebinds the rows. Taps go to
 * accountClickListener, which is handed to each row when it is bound.
 */
package com.dorrovik.money.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.bean.Account
import com.dorrovik.money.viewHolder.AccountViewHolder

class AccountAdapter(
    private val accounts: List<Account>,
    private val check: Boolean = false,
    private var type: String,
    private var amount: Double,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var accountClickListener: ((Account) -> Unit)? = null

    /**
     * Row state depends on type, so notifyDataSetChanged is needed to refresh rows that are
     * already shown.
     */
    fun insertRecordType(type: String) {
        this.type = type
        notifyDataSetChanged()
    }

    fun insertRecordAmount(amount: Double) {
        this.amount = amount
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false)
        return AccountViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val account = accounts[position]
        if (holder is AccountViewHolder) {
            // When checking, an account is enabled only if it can cover the amount (or is a liability for expenses)
            val enabled = if (check) {
                // For "income", a non-liability account is always enabled, and a liability account
                // (liabilities == 1) only if its amount is at least the record amount. For
                // example, a liability holding 50 against a record of 100 is disabled. Any other
                // type reverses which kind is always enabled.
                if (type == "income") {
                    account.liabilities != 1 || account.amount >= amount
                } else {
                    account.liabilities == 1 || account.amount >= amount
                }
            } else true
            holder.bind(
                item = account,
                enabled = enabled,
                clickListener = accountClickListener
            )
        }
    }

    override fun getItemCount(): Int = accounts.size
}
