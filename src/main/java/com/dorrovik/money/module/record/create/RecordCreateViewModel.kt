/*
 * Builds or edits a single bill record for the create page and reports whether it can be saved.
 * The update methods change one Record instance in place, and most of them post it again through
 * recordLiveData. Most also run validateRecord, which posts the shared DataState; its prompt is
 * null only when the record passes every check. Amount, remarks and category are also kept
 * separately for income and for expenses, so updateType can switch the record between the two and
 * bring back what was entered for each. insertRecord works on the IO dispatcher: it updates the
 * record when its id is already stored, inserts it otherwise, and sends a saved record to
 * DatabaseFlow.recordFlow.
 */
package com.dorrovik.money.module.record.create

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dao.RecordDao
import app.util.Logger
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.model.DataState
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.record.create.bean.AmountState
import com.dorrovik.money.utils.randomUpperUuid
import com.dorrovik.money.viewModel.BaseViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordCreateViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "RecordCreateViewModel"
    }

    /**
     * Lazy, so the database instance is first obtained when insertRecord reads it.
     */
    private val recordDao: RecordDao by lazy { MoneyDatabase.getInstance().recordDao }
    val dataStateLiveData: MutableLiveData<DataState> by lazy { MutableLiveData() }
    val recordLiveData: MutableLiveData<Record> by lazy { MutableLiveData() }
    val recordAmountLiveData: MutableLiveData<AmountState> by lazy { MutableLiveData() }

    /**
     * These two objects are changed in place and posted again after each change, so observers
     * receive the same instances every time, not snapshots.
     */
    private val record = Record()
    private val dataState = DataState()

    /**
     * These per-type values live apart from the record. updateType copies one set back into the
     * record, so entries for the type that is not shown survive a switch.
     */
    private var incomeCategory: Category? = null
    private var incomeRemarks: String = ""
    private var incomeAmount = 0.00
    private var expensesCategory: Category? = null
    private var expensesAmount = 0.00
    private var expensesRemarks: String = ""

    init {
        //创建一条账单记录
        record.id = randomUpperUuid()
        //设置默认类型为支出
        record.type = "expenses"
        record.income = 0.00
        record.expenses = 0.00
        //设置当前用户 uid
        record.userUid = DatabaseFlow.currentUser?.uid ?: ""
        //设置默认地址和备注为空字符串
        record.address = ""
        record.remarks = ""
        //设置默认时间为当前时间
        record.createTime = LocalDateTime.now(LocalDateHelper.getZoneOffset())

        // Default categories come from the lists already in memory, set here so that the page's
        // intent, which runs after, can replace them. The record defaults to expenses, so it
        // takes the expenses default.
        //设置默认收入分类
        incomeCategory = DatabaseFlow.categories?.firstOrNull()

        expensesCategory = DatabaseFlow.presetCategories?.firstOrNull()
        //设置默认支出分类
        record.category = DatabaseFlow.presetCategories?.firstOrNull()

        // postValue from the constructor hands the default record to observers on the main thread
        // after construction ends.
        recordLiveData.postValue(record)
    }

    /**
     * Rejects null, empty or blank text and the exact strings "0.00" and ".". Other zero spellings
     * such as "0" pass here; validateRecord catches them with its amount check once they are
     * parsed.
     */
    private fun isValidAmount(amount: String?): Boolean {
        return when {
            amount.isNullOrEmpty() -> false
            amount.isBlank() -> false
            amount == "0.00" -> false
            amount == "." -> false
            else -> true
        }
    }

    /**
     * Keeps only the current type's amount nonzero, then sets the prompt from the first failing
     * check, in the order amount, time, type, category. For example, type "income" with income
     * 12.5 and no category ends on the category prompt.
     */
    private fun validateRecord() {
        if (record.type == "income" && record.expenses != 0.00) {
            record.expenses = 0.00
            recordLiveData.postValue(record)
        } else if (record.type == "expenses" && record.income != 0.00) {
            record.income = 0.00
            recordLiveData.postValue(record)
        }

        // An empty type falls to the expenses amount here, so the amount check runs before the
        // type check can report it.
        val amount = if (record.type == "income") record.income else record.expenses
        if (amount <= 0.00) {
            dataState.prompt = "请输入正确的账单金额"
        } else if (record.createTime == null) {
            dataState.prompt = "请选择正确的账单时间"
        } else if (record.type.isEmpty()) {
            dataState.prompt = "请选择正确的账单类型"
        } else if (record.category == null) {
            dataState.prompt = "请选择正确的账单分类"
        } else {
            dataState.prompt = null
        }

        dataStateLiveData.postValue(dataState)
    }

    fun insertRecord() {

        // The lookup and the write both run on the IO dispatcher. The record is updated when its
        // id is already stored, as after updateRecord copied in an existing id, and inserted
        // otherwise.
        viewModelScope.launch(Dispatchers.IO) {
            val result =
                if (record.id.isNotEmpty() && recordDao.getById(record.id) != null) {
                    // 更新已有记录，返回受影响行数
                    recordDao.update(record) != 0
                } else {
                    // 插入新记录，返回新行ID(-1=失败)
                    recordDao.insert(record) != -1L
                }

            // Success means at least one row was updated, or the insert returned a row id other
            // than -1.
            if (result) {
                dataState.state = true
            } else {
                dataState.state = false
                dataState.prompt = "账单创建失败，请您稍后再试！"
            }

            if (result) {
                // Only a saved record is sent to listeners of DatabaseFlow.recordFlow.
                DatabaseFlow.recordFlow.tryEmit(record)
            }

            withContext(Dispatchers.Main) {
                dataStateLiveData.postValue(dataState)
            }
        }
    }


    fun updateAddress(address: String) {
        record.address = address
        Logger.log(TAG, "刷新数据: RecordLocation")
        recordLiveData.postValue(record)
    }

    /**
     * A parsed amount goes into the record and into the cache for the given type, which need not
     * be the record's current type. The cached AmountState is only changed in place, and refresh
     * asks for a new one to be posted.
     */
    fun updateAmount(type: String, amount: String, refresh: Boolean = false) {
        if (!isValidAmount(amount)) {
            // An erased amount counts as none, so that no later check passes on the last one typed.
            if (type == "income") {
                incomeAmount = 0.00
                record.income = 0.00
            } else {
                expensesAmount = 0.00
                record.expenses = 0.00
            }
            recordAmountLiveData.value?.takeIf { it.type == type }?.amount = 0.00
            dataState.prompt = "请输入正确的账单金额"
            dataStateLiveData.postValue(dataState)
            return
        }

        if (type == "income") {
            incomeAmount = amount.toDouble()
            record.income = amount.toDouble()
        } else {
            expensesAmount = amount.toDouble()
            record.expenses = amount.toDouble()
        }
        // The amount last shown follows what is typed, so a recreated page, as after a rotation,
        // shows this amount and not the one an intent brought.
        recordAmountLiveData.value?.takeIf { it.type == type }?.amount = amount.toDouble()
        Logger.log(TAG, "刷新数据: RecordAmount")
        recordLiveData.postValue(record)
        // For example, updateAmount("expenses", "12.50", true) posts AmountState("expenses",
        // 12.5).
        if (refresh) recordAmountLiveData.postValue(AmountState(type, if (type == "income") record.income else record.expenses))
        validateRecord()
    }

    /**
     * A category whose type is neither income nor expenses is still put on the record but is
     * cached for neither type.
     */
    fun updateCategory(category: Category) {
        if (category.type == "income") {
            incomeCategory = category
        } else if (category.type == "expenses") {
            expensesCategory = category
        }
        record.category = category
        Logger.log(TAG, "刷新数据: RecordCategory")
        recordLiveData.postValue(record)
        validateRecord()
    }

    /**
     * Copies the fields into the held record instead of replacing it, so the id generated in init
     * gives way to the given one and insertRecord updates that row when it is stored. Both amounts
     * are cached, but remarks and category only for the record's type. validateRecord then zeroes
     * the other type's amount in the record while its cache keeps it. For example, an expenses
     * record carrying income 5.0 leaves incomeAmount at 5.0, and that value returns after
     * updateType("income").
     */
    fun updateRecord(record: Record) {
        this.record.id = record.id
        this.record.type = record.type
        this.record.income = record.income
        this.record.expenses = record.expenses
        this.record.remarks = record.remarks
        this.record.address = record.address
        this.record.createTime = record.createTime
        this.record.userUid = record.userUid
        this.record.category = record.category

        incomeAmount = record.income
        expensesAmount = record.expenses

        if ("income" == record.type) {
            incomeRemarks = record.remarks ?: ""
            incomeCategory = record.category
        } else {
            expensesRemarks = record.remarks ?: ""
            expensesCategory = record.category
        }
        Logger.log(TAG, "刷新数据: RecordChanged")
        recordLiveData.postValue(this.record)
        recordAmountLiveData.postValue(AmountState(record.type, if (record.type == "income") record.income else record.expenses))
        validateRecord()
    }

    /**
     * The cache for the given type always takes the remarks, even when it is not the record's
     * type. The record is posted again only when its remarks actually change.
     */
    fun updateRemarks(type: String, remarks: String) {
        if (type == "income") {
            incomeRemarks = remarks
        } else {
            expensesRemarks = remarks
        }
        if (record.remarks != remarks) {
            record.remarks = remarks
            Logger.log(TAG, "刷新数据: RecordRemarks")
            recordLiveData.postValue(record)
        }
    }

    fun updateCreateTime(localDateTime: LocalDateTime) {
        record.createTime = localDateTime
        Logger.log(TAG, "刷新数据: RecordTime")
        recordLiveData.postValue(record)
        validateRecord()
    }

    /**
     * Changing the type clears both amounts and the category first; the branch below then refills
     * them from the new type's cache. Any type other than "income" uses the expenses cache.
     */
    fun updateType(type: String) {
        if (record.type != type) {
            record.income = 0.00
            record.expenses = 0.00
            record.category = null
        }

        record.type = type

        if (record.type == "income") {
            record.income = incomeAmount
            record.remarks = incomeRemarks
            record.category = incomeCategory
        } else {
            record.remarks = expensesRemarks
            record.expenses = expensesAmount
            record.category = expensesCategory
        }
        validateRecord()
    }

}
