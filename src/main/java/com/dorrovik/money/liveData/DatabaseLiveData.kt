/*
 * Caches accounts and income and expense categories read from the database, and holds LiveData
 * channels that other code posts to or observes. First access of the object starts a background
 * load, which signals completion through initialMutableLiveData; refreshAccounts reloads only the
 * accounts.
 */
package com.dorrovik.money.liveData

import androidx.lifecycle.MutableLiveData
import com.dorrovik.money.bean.Account
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Record
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.database.dao.AccountDao
import com.dorrovik.money.database.dao.CategoryDao
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DatabaseLiveData {
    private val categoryDao: CategoryDao by lazy {
        MoneyDatabase.loadInstance().categoryDao()
    }
    /**
     * Visible within the module; the database is only opened on first use.
     */
    internal val accountDao: AccountDao by lazy {
        MoneyDatabase.loadInstance().accountDao()
    }

    /**
     * Starts empty and is replaced whole by the background loads, so reads made before loading
     * finishes see an empty list.
     */
    var accounts: List<Account> = arrayListOf()
    var incomeCategories: List<Category> = arrayListOf()
    var expensesCategories: List<Category> = arrayListOf()

    val mutableLiveDataDatabase: MutableLiveData<LocalDateTime> by lazy {
        MutableLiveData<LocalDateTime>()
    }
    val accountMutableLiveData: MutableLiveData<Account> by lazy {
        MutableLiveData<Account>()
    }
    val recordMutableLiveData: MutableLiveData<Record> by lazy {
        MutableLiveData<Record>()
    }

    //用于首次启动加载数据库数据（初始化从数据库加载账户和分类信息）
    val initialMutableLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val monthBudgetMutableLiveData: MutableLiveData<Double> by lazy {
        MutableLiveData<Double>()
    }

    init {
        GlobalScope.launch(Dispatchers.IO) {
            accounts = accountDao.requestAccounts()
            incomeCategories = categoryDao.requestCategories("income")
            expensesCategories = categoryDao.requestCategories("expenses")
            withContext(Dispatchers.Main) {
                // Set only after all three fields are assigned, so observers can read them once
                // this is true.
                initialMutableLiveData.postValue(true)
            }
        }
    }

    fun refreshAccounts() {
        GlobalScope.launch(Dispatchers.IO) {
            // Categories stay as they were and nothing is posted, so callers see the new list only
            // on a later read.
            accounts = accountDao.requestAccounts()
        }
    }
}
