/*
 * Holds the draft of a periodic bill while the user edits it, checks it after each change and
 * saves it to the local database. init fills in defaults and picks starting categories on an IO
 * coroutine. Each update method changes the shared periodic object, posts it, then calls
 * validatePeriodic, which writes the first failing rule into the shared dataState. insertPeriodic
 * stores the row, then passes it to PeriodicCycleManager and emits it on
 * DatabaseFlow.periodicFlow.
 */
package com.dorrovik.money.module.periodic.create

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.bean.model.DataState
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.manager.PeriodicCycleManager
import com.dorrovik.money.viewModel.BaseViewModel
import java.time.LocalDate
import java.time.Period
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PeriodicCreateViewModel: BaseViewModel() {

    private val periodicDao by lazy {
        MoneyDatabase.getInstance().periodicDao
    }

    val dataStateMutableLiveData by lazy {
        MutableLiveData<DataState>()
    }

    val periodicMutableLiveData by lazy {
        MutableLiveData<Periodic>()
    }

    /**
     * This single mutable instance is what every post sends, so observers receive the same object
     * each time.
     */
    var periodic = Periodic()

    /**
     * The same object carries both validation prompts and save results. On a successful save, any
     * earlier prompt is still present.
     */
    var dataState = DataState()

    /**
     * The last category is remembered for each type, so updateType can restore it when the user
     * switches between income and expenses.
     */
    var incomeCategory: Category? = null

    var expensesCategory: Category? = null

    init {
        periodic.id = CommonHelper.generateUuid()
        periodic.cycle = PeriodicCycle.EveryDay
        periodic.startingDate = LocalDate.now(LocalDateHelper.getZoneOffset())
        periodic.endingDate = LocalDate.MAX
        periodic.type = "expenses"
        periodic.amount = 0.0
        periodic.remarks = null
        periodic.address = null
        periodic.userUid = DatabaseFlow.currentUser?.uid ?: ""

        launchOnIO {
            val list = DatabaseFlow.categories

            // The income default comes from categories and the expenses default from
            // presetCategories. Either one is null when its list is null or empty.
            incomeCategory = list?.firstOrNull()

            expensesCategory = DatabaseFlow.presetCategories?.firstOrNull()

            periodic.category = expensesCategory

            withContext(Dispatchers.Main) {
                periodicMutableLiveData.postValue(periodic)

                validatePeriodic()
            }
        }
    }

    fun isValidAmount(amount: String?): Boolean {
        // Only the exact text "0.00" is rejected as zero. Input such as "0" passes here and is
        // caught later by the amount <= 0.0 rule.
        return amount != null && amount.isNotEmpty() && amount.isNotBlank() && amount != "0.00"
    }

    fun validatePeriodic() {
        // Only the first failing rule becomes the prompt. A null prompt means the draft is
        // complete.
        dataState.prompt = when {
            periodic.cycle == null -> "请选择正确的周期类型"
            periodic.startingDate == null -> "请选择正确的开始时间"
            periodic.endingDate == null -> "请选择正确的结束时间"
            periodic.type.isEmpty() -> "请选择正确的账单类型"
            periodic.amount <= 0.0 -> "请输入正确的账单金额"
            periodic.category == null -> "请选择正确的账单分类"
            else -> null
        }

        dataStateMutableLiveData.postValue(dataState)
    }

    // Resets the ending date when the interval is shorter than one cycle
    fun checkEndingDate(periodicCycle: PeriodicCycle) {
        // Example: start 1 Jan and end 5 Jan give P4D. That is enough for EveryDay but not for
        // EveryWeek, so a weekly cycle resets the end to MAX. updateEndingDate does not run this
        // check.
        val period = Period.between(periodic.startingDate, periodic.endingDate)

        val isOk = when(periodicCycle) {
            PeriodicCycle.EveryDay -> period.days >= 1 || period.months >= 1 || period.years >= 1
            PeriodicCycle.EveryWeek -> period.days >= 7 || period.months >= 1 || period.years >= 1
            PeriodicCycle.EveryMonth -> period.months >= 1 || period.years >= 1
            PeriodicCycle.EveryYear -> period.years >= 1
        }

        if (!isOk) {
            periodic.endingDate = LocalDate.MAX

            CommonHelper.showToast("账单周期时间间隔有误，结束时间默认恢复为：永不结束")
        }
    }

    fun insertPeriodic() {
        viewModelScope.launch(Dispatchers.IO) {
            val isRequestSuccess =
                if (periodic.id.isNotEmpty() && periodicDao.getById(periodic.id) != null) {
                    periodicDao.update(periodic) != 0
                } else {
                    periodicDao.insert(periodic) != -1L
                }

            if (isRequestSuccess) {
                dataState.state = true

                PeriodicCycleManager.processPeriodic(periodic)
            } else {
                dataState.state = false
                dataState.prompt = "周期账单创建失败，请您稍后再试！"
            }


            if (isRequestSuccess) {
                DatabaseFlow.periodicFlow.tryEmit(periodic)
            }

            withContext(Dispatchers.Main) {
                dataStateMutableLiveData.postValue(dataState)
            }
        }
    }

    fun updateAddress(address: String) {
        periodic.address = address

        periodicMutableLiveData.postValue(periodic)
    }

    fun updateAmount(amount: String) {
        // On bad input the previous amount is kept, only the prompt is posted, and
        // validatePeriodic is skipped.
        if (!isValidAmount(amount) || amount.toDoubleOrNull() == null) {
            dataState.prompt = "请输入正确的账单金额"

            dataStateMutableLiveData.postValue(dataState)

            return
        }

        periodic.amount = amount.toDouble()

        periodicMutableLiveData.postValue(periodic)

        validatePeriodic()
    }

    fun updateCategory(category: Category) {
        if (category.type == "income") {
            incomeCategory = category
        } else if (category.type == "expenses") {
            expensesCategory = category
        }

        periodic.category = category

        periodicMutableLiveData.postValue(periodic)

        validatePeriodic()
    }

    fun updateCycle(periodicCycle: PeriodicCycle) {
        periodic.cycle = periodicCycle

        periodic.cycle?.let { checkEndingDate(it) }

        periodicMutableLiveData.postValue(periodic)

        validatePeriodic()
    }

    fun updateEndingDate(localDate: LocalDate) {
        periodic.endingDate = localDate

        periodicMutableLiveData.postValue(periodic)

        validatePeriodic()
    }

    fun updateRemarks(remarks: String) {
        periodic.remarks = remarks

        periodicMutableLiveData.postValue(periodic)

        validatePeriodic()
    }

    fun updateStartingDate(localDate: LocalDate) {
        periodic.startingDate = localDate

        periodic.cycle?.let { checkEndingDate(it) }

        periodicMutableLiveData.postValue(periodic)

        validatePeriodic()
    }

    fun updateType(type: String) {
        if (periodic.type != type) {
            // When the type changes, the remembered category for the new type takes over, and that
            // category may be null. Any type other than income uses the expenses category.
            periodic.category = null
        }

        periodic.type = type

        if (periodic.type == "income") {
            periodic.category = incomeCategory
        } else {
            periodic.category = expensesCategory
        }

        periodicMutableLiveData.postValue(periodic)

        validatePeriodic()
    }
}
