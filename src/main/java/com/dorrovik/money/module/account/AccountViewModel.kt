/*
 * Builds one new account from user edits and saves it to the database. Each edit method changes
 * the shared `interimAccount`, posts it to `accountLiveData` and then re-runs validation.
 * Validation writes its result into one shared `DataState` and posts it to `dataStateLiveData`. A
 * null prompt means every field is valid. `insertAccount` writes the account on the IO dispatcher
 * and then reports success or failure through the same `DataState`.
 */
package com.dorrovik.money.module.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrovik.money.bean.Account
import com.dorrovik.money.bean.model.DataState
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.liveData.DatabaseLiveData
import com.dorrovik.money.viewModel.BaseViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountViewModel : BaseViewModel() {

    private val accountDao by lazy {
        MoneyDatabase.loadInstance().accountDao()
    }

    /**
     * The same Account instance is mutated and reposted on every change, so observers receive the
     * same object each time.
     */
    private var interimAccount = Account()
    private val accountMutableLiveData = MutableLiveData<Account>()
    val accountLiveData: LiveData<Account> = accountMutableLiveData

    /**
     * Shared by validation and insertion, so a save result also carries whatever prompt validation
     * last set.
     */
    private var interimDataState = DataState()
    private val dataStateMutableLiveData = MutableLiveData<DataState>()
    val dataStateLiveData: LiveData<DataState> = dataStateMutableLiveData

    init {
        interimAccount.id = CommonHelper.generateUuid()
        interimAccount.type = 1
        interimAccount.amount = 0.00
        interimAccount.createTime = LocalDateTime.now(TimeHelper.zoneOffset)
        interimAccount.liabilities = 0
        accountMutableLiveData.postValue(interimAccount)

        // The initial prompt marks the form invalid from the start, because the account begins
        // with amount 0 and no name.
        interimDataState.prompt = "请输入正确的账户金额"
        dataStateMutableLiveData.postValue(interimDataState)
    }

    // 账户余额变化
    fun accountAmountChanged(amount: String) {
        // A rejected string leaves the stored amount unchanged, so the account keeps its last
        // valid amount.
        if (!checkAmountValid(amount)) {
            interimDataState.prompt = "请输入正确的账户金额"
            dataStateMutableLiveData.postValue(interimDataState)
        } else {
            interimAccount.amount = amount.toDouble()
            accountMutableLiveData.postValue(interimAccount)

            checkAccountDataState()
        }
    }

    // 校验余额
    private fun checkAmountValid(amount: String): Boolean {
        // Blank text, text that is not a number and the exact string "0.00" are rejected here.
        // Input like "0" passes and is caught later by amount <= 0.
        return amount.isNotEmpty() && amount.isNotBlank() && amount != "0.00" &&
            amount.toDoubleOrNull() != null
    }

    // 账户名称变化
    fun accountTitleChanged(title: String) {
        interimAccount.name = title
        accountMutableLiveData.postValue(interimAccount)

        checkAccountDataState()
    }

    // 账户详情变化
    fun accountDetailChanged(detail: String) {
        interimAccount.remarks = detail
        accountMutableLiveData.postValue(interimAccount)

        checkAccountDataState()
    }

    // 类型变化
    fun accountTypeChanged(type: Int) {
        interimAccount.type = type

        // 类型 3 和 6 默认为负债账户，其余类型为非负债账户
        when (interimAccount.type) {

            // Every type except 3 and 6 maps to non-liability (0), including types outside 1..8.
            1, 2, 7 -> {
                interimAccount.liabilities = 0
            }
            3, 6 -> {
                interimAccount.liabilities = 1
            }
            else -> {
                interimAccount.liabilities = 0
            }
        }

        accountMutableLiveData.postValue(interimAccount)
        checkAccountDataState()
    }

    // 选择负债类型变化
    fun accountLiabilitiesChanged(checked: Boolean) {

        // This overrides the default chosen in accountTypeChanged, but a later type change resets
        // it again.
        interimAccount.liabilities = if (checked) 1 else 0

        accountMutableLiveData.postValue(interimAccount)

        checkAccountDataState()
    }

    // 校验输入状态
    private fun checkAccountDataState() {
        // Checks run in a fixed order and the first failure sets the prompt. For example, name
        // "Cash", type 1 and amount 0 give the amount prompt even if remarks are empty.
        interimDataState.prompt = when {
            interimAccount.name.isNullOrEmpty() -> {
                "请输入正确的账户名称"}
            interimAccount.type !in 1..8 -> {
                "请选择正确的账户类型"}
            interimAccount.amount <= 0 -> {
                "请输入正确的账户金额"}
            interimAccount.remarks.isNullOrEmpty() -> {
                "请输入正确的账户备注"}
            else -> {
                null}
        }

        dataStateMutableLiveData.postValue(interimDataState)
    }

    // 保存账户
    fun insertAccount() {
        GlobalScope.launch(Dispatchers.IO) {
            // A result of -1L is treated as failure; any other value counts as success.
            val result = accountDao.insertAccount(interimAccount)
            if (result != -1L) {
                interimDataState.state = true
            } else {
                interimDataState.state = false
                interimDataState.prompt = "账户创建失败，请您稍后再试！"
            }

            // The result is posted from the main dispatcher, and the shared account data is
            // refreshed only when the insert succeeded.
            withContext(Dispatchers.Main) {
                dataStateMutableLiveData.postValue(interimDataState)
                if (result != -1L) {
                    DatabaseLiveData.refreshAccounts()
                    DatabaseLiveData.accountMutableLiveData.postValue(interimAccount)
                }

            }

        }
    }

}
