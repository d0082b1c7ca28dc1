/*
 * Loads all accounts off the main thread each time a date is posted to dateTimeMutableLiveData,
 * sums asset and debt balances, groups accounts by display title, and publishes the totals and
 * grouped list through LiveData. accountsLiveData is built with switchMap, so a screen must
 * observe it and then set a date before any query runs. The three total LiveData fields are filled
 * as a side effect of that same pass.
 */
package com.dorrovik.money.module.main.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.dorrovik.money.bean.Account
import com.dorrovik.money.bean.model.Assets
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.database.dao.AccountDao
import com.dorrovik.money.helper.SourceHelper
import com.dorrovik.money.utils.Logger

import java.time.LocalDateTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountViewModel : ViewModel() {

    private val tag = AccountViewModel::class.java.simpleName
    /**
     * The DAO is resolved on first use, which happens inside the IO coroutine rather than at
     * construction.
     */
    private val accountDao: AccountDao by lazy { MoneyDatabase.loadInstance().accountDao() }
    /** 净资产 */
    val netAssetsMutableLiveData: MutableLiveData<Double> by lazy { MutableLiveData() }

    /** 总资产 */
    val totalAssetsMutableLiveData: MutableLiveData<Double> by lazy { MutableLiveData() }

    /** 总负债 */
    val liabilitiesMutableLiveData: MutableLiveData<Double> by lazy { MutableLiveData() }

    /** 日期选择LiveData */
    val dateTimeMutableLiveData: MutableLiveData<LocalDateTime> by lazy { MutableLiveData() }

    /** 资产列表 */
    val accountsLiveData: LiveData<List<Assets>> =
        Transformations.switchMap(dateTimeMutableLiveData) {
            // A fresh holder is returned for each date, so switchMap drops the previous one and
            // observers see only the latest load.
            val accountLiveData = MutableLiveData<List<Assets>>()
            GlobalScope.launch(Dispatchers.IO) {
                val accounts = accountDao.requestAccounts()
                var netAssets: Double
                var totalAssets = 0.00
                var liabilities = 0.00
                // Accounts whose liabilities value equals 1 count as debt. All others count as
                // assets.
                accounts.forEach { account ->
                    if (account.liabilities == 1) {
                        liabilities += account.amount
                    } else {
                        totalAssets += account.amount
                    }
                }
                // For example, a 500 asset and a 200 debt give total 500, liabilities 200 and net
                // 300.
                netAssets = totalAssets - liabilities

                // mutableMapOf keeps insertion order, so groups appear in the order their first
                // account was read.
                val append = mutableMapOf<String, ArrayList<Account>>()
                accounts.forEach {
                    val getType = SourceHelper.formatAssetsTitle(it.type)
                    val assets = append.getOrPut(getType) {ArrayList()}
                    assets.add(it)
                }
                val assetsList = ArrayList<Assets>()
                append.entries.iterator().forEach {(title,accountList) ->
                    Logger.e(tag, "Assets title: $title")
                    assetsList.add(Assets(title, accountList))
                }
                withContext(Dispatchers.Main) {
                    netAssetsMutableLiveData.postValue(netAssets)
                    totalAssetsMutableLiveData.postValue(totalAssets)
                    liabilitiesMutableLiveData.postValue(liabilities)
                    // setValue must run on the main thread, which is why this block switches to
                    // Dispatchers.Main.
                    accountLiveData.value = assetsList
                }
            }
            accountLiveData
        }
}
