/*
 * Holds the state of one bill being entered and saves it, together with the change to its
 * account's balance. A single Record instance is created in init, and every recordXxxChanged call
 * updates it and posts it again through recordMutableLiveData. Most of these calls then run
 * checkRecordDataState, which posts a DataState whose prompt is the first missing piece, or null
 * when the bill can be saved. insertRecord writes the bill on the IO dispatcher and then updates
 * the account with the amount. It then posts the result and the saved record to DatabaseLiveData.
 */
package com.dorrovik.money.module.record

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorrovik.money.bean.Account
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.DataState
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.database.dao.AccountDao
import com.dorrovik.money.database.dao.RecordDao
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.liveData.DatabaseLiveData
import com.dorrovik.money.liveData.UserLiveData
import com.dorrovik.money.utils.Logger
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordViewModel : ViewModel() {

    private val tag: String = RecordViewModel::class.java.simpleName

    /** 数据库操作对象 */
    private val recordDao: RecordDao by lazy { MoneyDatabase.loadInstance().recordDao() }
    private val accountDao: AccountDao by lazy { MoneyDatabase.loadInstance().accountDao() }

    /**
     * The last category picked for each type, so recordTypeChanged can bring it back when the user
     * switches type.
     */
    private var incomeCategory: Category? = null
    private var expensesCategory: Category? = null

    /** 账单数据 */
    val dataStateMutableLiveData: MutableLiveData<DataState> by lazy {
        MutableLiveData<DataState>()
    }

    val recordMutableLiveData: MutableLiveData<Record> by lazy {
        MutableLiveData<Record>()
    }

    /**
     * The same instance is changed and posted again every time, so observers always get the same
     * object reference.
     */
    private var interimRecord: Record = Record()
    private var interimDataState = DataState()

    /**
     * Starts as an income bill with both amounts at 0.0 and the current time in
     * TimeHelper.zoneOffset.
     */
    init {
        interimRecord.apply {
            id = CommonHelper.generateUuid()
            createTime = LocalDateTime.now(TimeHelper.zoneOffset)
            type = "income"
            income = 0.0
            expenses = 0.0
            address = ""
            user = UserLiveData.getUser()
        }

        // The first cached category of each type is used as the default; the record gets the
        // income one because type starts as income.
        GlobalScope.launch(Dispatchers.IO) {
            incomeCategory = DatabaseLiveData.incomeCategories.firstOrNull()
            expensesCategory = DatabaseLiveData.expensesCategories.firstOrNull()
            interimRecord.category = incomeCategory
            withContext(Dispatchers.Main) {
                recordMutableLiveData.postValue(interimRecord)
                interimDataState.prompt = "请输入正确的账单金额"
                dataStateMutableLiveData.postValue(interimDataState)
            }
        }
    }

    fun recordAmountChanged(amount: String) {
        val value = amount.toDoubleOrNull()
        if (!checkAmountValid(amount) || value == null) {
            interimDataState.prompt = "请输入正确的账单金额"
            dataStateMutableLiveData.postValue(interimDataState)
        } else {
            if (interimRecord.type == "income") {
                interimRecord.income = value
            } else {
                interimRecord.expenses = value
            }

            checkAccountLegal(value)
            recordMutableLiveData.postValue(interimRecord)
            checkRecordDataState()
        }
    }

    /**
     * 监测所选账户是否合规
     */
    private fun checkAccountLegal(amount: Double) {
        // liabilities == 1 marks a debt account, whose amount is what is owed. For example, with a
        // debt account owing 100, an income of 150 clears the selected account and shows a toast,
        // as does an expense of 150 from an ordinary account holding 100.
        interimRecord.account?.let { account ->
            Logger.e(
                tag,
                "检查所选账户是否合规: ${interimRecord.type} : ${amount} : ${account.liabilities} : ${account.amount}"
            )
            if (interimRecord.type == "income") {
                if (account.liabilities == 1) {
                    if (amount > account.amount) {
                        interimRecord.account = null
                        CommonHelper.showToast("收入金额大于账户负债额，请您重新选择账户！")
                    }
                }
            } else {
                if (account.liabilities != 1) {
                    if (amount > account.amount) {
                        interimRecord.account = null
                        CommonHelper.showToast("支出金额大于账户余额，请您重新选择账户！")
                    }
                }
            }
        }
    }

    fun recordTypeChanged(type: String) {
        // The amount is read under the old type before the fields are zeroed. This lets the
        // entered amount carry over, so income 50 switched to expenses becomes expenses 50 and
        // income 0.
        var amount = if (interimRecord.type == "income") {
            interimRecord.income
        } else {
            interimRecord.expenses
        }

        if (interimRecord.type != type) {
            interimRecord.income = 0.0
            interimRecord.expenses = 0.0
            interimRecord.category = null
        }
        interimRecord.type = type
        if (interimRecord.type == "income") {
            interimRecord.income = amount
            // Restores the category remembered for the new type, which may be null if none was
            // cached.
            interimRecord.category = incomeCategory
        } else {
            interimRecord.expenses = amount
            interimRecord.category = expensesCategory
        }

        checkAccountLegal(amount)
        recordMutableLiveData.postValue(interimRecord)
        checkRecordDataState()
    }

    fun recordCategoryChanged(category: Category) {
        // A category of any other type is still set on the record but is not remembered for either
        // type.
        if (category.type == "income") {
            incomeCategory = category
        } else if (category.type == "expenses") {
            expensesCategory = category
        }

        interimRecord.category = category
        recordMutableLiveData.postValue(interimRecord)
        checkRecordDataState()
    }

    fun recordTimeChanged(localDateTime: LocalDateTime) {
        interimRecord.createTime = localDateTime
        recordMutableLiveData.postValue(interimRecord)
        checkRecordDataState()
    }

    fun recordRemarksChanged(remarks: String) {
        interimRecord.remarks = remarks
        recordMutableLiveData.postValue(interimRecord)
        checkRecordDataState()
    }

    fun recordAccountChanged(account: Account) {
        interimRecord.account = account
        recordMutableLiveData.postValue(interimRecord)
        checkRecordDataState()
    }

    /**
     * Address and coordinates are not part of validation, so these three setters skip
     * checkRecordDataState.
     */
    fun recordAddressChanged(address: String) {
        interimRecord.address = address
        recordMutableLiveData.postValue(interimRecord)
    }

    fun recordLatitudeChanged(latitude: Double) {
        interimRecord.latitude = latitude
        recordMutableLiveData.postValue(interimRecord)
    }

    fun recordLongitudeChanged(longitude: Double) {
        interimRecord.longitude = longitude
        recordMutableLiveData.postValue(interimRecord)
    }

    private fun checkAmountValid(amount: String?): Boolean {
        // Only "0.00" is rejected as zero here; "0" or "0.0" pass, parse to 0.0 and are caught by
        // the amount <= 0 check in checkRecordDataState.
        return (amount != null && amount.isNotEmpty() && !amount.isBlank() && amount != "0.00")
    }

    /**
     * Keeps only the amount field that matches the type, then checks amount, time, type and
     * category in that order. The first failure sets the prompt; null means all passed. The
     * account is not checked, so a bill can be ready without one.
     */
    private fun checkRecordDataState() {
        if (interimRecord.type == "income") {
            if (interimRecord.expenses != 0.0) {
                interimRecord.expenses = 0.0
                recordMutableLiveData.postValue(interimRecord)
            }
        } else if (interimRecord.type == "expenses") {
            if (interimRecord.income != 0.0) {
                interimRecord.income = 0.0
                recordMutableLiveData.postValue(interimRecord)
            }
        }
        val amount = if (interimRecord.type == "income") {
            interimRecord.income
        } else {
            interimRecord.expenses
        }

        if (amount <= 0) {
            interimDataState.prompt = "请输入正确的账单金额"
        } else if (interimRecord.createTime == null) {
            interimDataState.prompt = "请选择正确的账单时间"
        } else if (interimRecord.type.isEmpty()) {
            interimDataState.prompt = "请选择正确的账单类型"
        } else if (interimRecord.category == null) {
            interimDataState.prompt = "请选择正确的账单分类"
        } else {
            interimDataState.prompt = null
        }
        dataStateMutableLiveData.postValue(interimDataState)
    }

    /**
     * 插入一条新纪录
     */
    fun insertRecord() {
        // The insert result -1L is treated as failure; any other value counts as success.
        GlobalScope.launch(Dispatchers.IO) {
            val result = recordDao.insertRecord(interimRecord)
            if (result != -1L) {
                /**
                 * 更新资产信息
                 */
                interimDataState.state = true

                val amount = if (interimRecord.type == "income") {
                    interimRecord.income
                } else {
                    interimRecord.expenses
                }
                // The balance is changed only when an account is set and the insert succeeded.
                // Income lowers the amount owed on a debt account and raises an ordinary balance;
                // an expense does the reverse. Subtractions stop at 0.0, so an ordinary account
                // holding 30 with a 50 expense ends at 0.0.
                interimRecord.account?.let {
                    //收入
                    if (interimRecord.type == "income") {
                        //债务账户
                        if (it.liabilities == 1) {
                            it.amount = (it.amount - amount).coerceAtLeast(0.0)
                        } else {
                            it.amount = it.amount + amount
                        }
                    } else {//支出
                        //债务账户
                        if (it.liabilities == 1) {
                            it.amount = it.amount + amount
                        } else {
                            it.amount = (it.amount - amount).coerceAtLeast(0.0)
                        }
                    }

                    // A nonzero count of updated rows is taken as success, and only then is the
                    // account posted app-wide.
                    val updateResult = accountDao.updateAccount(it)

                    if (updateResult != 0) {//通知资产更新
                        DatabaseLiveData.accountMutableLiveData.postValue(it)
                    }

                    Logger.e(tag, "更新资产信息结果: ${updateResult != 0}")
                }

            } else {
                interimDataState.state = false
                interimDataState.prompt = "账单创建失败，请您稍后再试！"
            }

            // On success, the bill's DataState has state true and its last prompt; on failure, it
            // has state false and the failure prompt. The saved record is posted to
            // DatabaseLiveData only when the insert succeeded.
            withContext(Dispatchers.Main) {
                dataStateMutableLiveData.postValue(interimDataState)
                if (result != -1L) {
                    /** 通知账单更新 */
                    DatabaseLiveData.recordMutableLiveData.postValue(interimRecord)
                }
            }

        }
    }

}
