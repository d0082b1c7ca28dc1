/*
 * Renders one asset group: a title, a total, a liabilities figure and a nested vertical list of
 * its accounts. The holder owns the accounts list and hands it once to a lazily built
 * AccountAdapter. Each bind refills that same list and notifies the adapter, so the nested adapter
 * is reused as the view is recycled.
 */
package com.dorrovik.money.viewHolder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.adapter.AccountAdapter
import com.dorrovik.money.bean.Account
import com.dorrovik.money.bean.model.Assets
import com.dorrovik.money.utils.format

class AssetsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The adapter holds this same instance, so clear and addAll here change what it shows. The
     * list must be changed in place, not reassigned.
     */
    private var accounts = ArrayList<Account>()

    private val accountAdapter: AccountAdapter by lazy {
        // Created on the first bind that has accounts.
        AccountAdapter(accounts, false, "", 0.0)
    }

    fun bind(assets: Assets) = itemView.run {
        // 标题
        findViewById<TextView>(R.id.tv_assets_type).text = assets.title
        // 总发生额
        findViewById<ConstraintLayout>(R.id.cl_assets_amount).visibility = if (assets.totalAssets > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tv_assets_amount).text = format(assets.totalAssets)
        // 负债额
        findViewById<ConstraintLayout>(R.id.cl_assets_liabilities).visibility = if (assets.liabilities > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tv_assets_liabilities).text = format(assets.liabilities)
        // 内容
        if (assets.accounts.isNotEmpty()) {
            accounts.clear()
            accounts.addAll(assets.accounts)
            findViewById<RecyclerView>(R.id.rv_assets_content).adapter = accountAdapter
            // A new LinearLayoutManager is attached on every bind that has accounts.
            findViewById<RecyclerView>(R.id.rv_assets_content).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            accountAdapter.notifyDataSetChanged()
        }
    }
}
