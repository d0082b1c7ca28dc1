/*
 * Loads and edits budgets for a month view: posting a date to localDateTimeLiveData makes a
 * switchMap rebuild budgetListLiveData from the DAOs on the IO dispatcher. Each insert or delete
 * method runs its DAO work on IO, then hands its result to the caller's callback on the main
 * thread. The budget row of type "month" is cached in currentBudget, which the list loader and the
 * month methods overwrite. Successful month changes also push the new amount, or null, to
 * DatabaseFlow.amountFlow. Category budgets can only be added once a month budget exists, and only
 * while their total stays within its amount.
 */
package com.dorrovik.money.module.budget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.dao.BudgetDao
import app.dao.RecordDao
import app.util.Logger
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.model.Usage
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.budget.bean.BudgetItem
import com.dorrovik.money.utils.randomUpperUuid
import com.dorrovik.money.viewModel.BaseViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BudgetViewModel : BaseViewModel() {
    private val budgetDao: BudgetDao by lazy { MoneyDatabase.getInstance().budgetDao }
    private val recordDao: RecordDao by lazy { MoneyDatabase.getInstance().recordDao }
    /**
     * Nothing is loaded until a value is posted here, and each new value replaces the previous
     * list source.
     */
    val localDateTimeLiveData: MutableLiveData<LocalDateTime> by lazy { MutableLiveData() }

    private val tag: String = BudgetViewModel::class.java.simpleName
    val budgetListLiveData: LiveData<List<BudgetItem>>
    var currentBudget: Budget? = null

    init {
        // switchMap stops observing the LiveData built for the previous date, so a late result for
        // an old month no longer reaches observers.
        budgetListLiveData = Transformations.switchMap(localDateTimeLiveData) { localDateTime ->
            createBudgetListLiveData(
                localDateTime
            )
        }
    }

    /**
     * Returns an empty LiveData at once and fills it when the IO work ends. The list always starts
     * with one item tagged 129 carrying month usage, followed by either a single 128 item or one
     * 130 item per category budget.
     */
    private fun createBudgetListLiveData(localDateTime: LocalDateTime): LiveData<List<BudgetItem>> {
        val result = MutableLiveData<List<BudgetItem>>()
        viewModelScope.launch(Dispatchers.IO) {
            val budgetItems = mutableListOf<BudgetItem>()
            currentBudget = budgetDao.getBudget("month")

            //获取账单总消费
            recordDao.getCollectBetween(
                LocalDateHelper.formatStartOfMonth(localDateTime),
                LocalDateHelper.formatEndOfMonth(localDateTime)
            )?.expenses?.also {
                val usage = Usage(currentBudget, it.toDouble())
                budgetItems.add(BudgetItem(129, usage, null))
            } ?: run {
                // When the month has no collected record or its expenses are null, this branch
                // still adds the usage item, with 0.0 spent.
                val usage = Usage(currentBudget, 0.0);
                budgetItems.add(BudgetItem(129, usage, null))
            }

            //空数据
            budgetDao.getBudgetsByType("category").let {
                if (it.isEmpty()) {
                    budgetItems.add(BudgetItem(128, null, null))
                } else {
                    it.forEach { budget ->
                        budgetItems.add(BudgetItem(130, null, budget))
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // LiveData.value may only be set on the main thread, hence the switch to Main.
                result.value = budgetItems
            }
        }

        return result
    }


    /**
     * The callback receives null on success, otherwise an error text. For example, category
     * budgets totalling 800 with an amount of 500 fail validation, while an amount of 1000 is
     * saved.
     */
    fun insertMonthBudget(amount: Double, block: (String?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val consume = budgetDao.getConsume("category")
            var errorText: String? = null

            Logger.log(
                tag,
                "保存月度预算: CategoryConsume=${consume?.amount ?: 0}, BudgetAmount=${amount}"
            )

            var dataBase = budgetDao.getBudget("month")
            val isExist = dataBase != null
            if (dataBase == null) {
                dataBase = Budget()
                dataBase.id = randomUpperUuid()
                dataBase.type = "month"
            }
            dataBase.amount = amount

            val success: Boolean

            // Validation runs before any write, so a rejected amount leaves the stored row
            // unchanged.
            if (consume != null && consume.amount > amount) {
                errorText = "月度预算设置失败，当前分类预算总金额大于月度预算金额，请您修改月度预算金额！"
                success = false
            } else if (isExist) {
                // Zero updated rows, or an insert id of -1, counts as failure.
                success = budgetDao.updateBudget(dataBase) != 0
            } else {
                success = budgetDao.insertBudget(dataBase) != -1L
            }

            if (success) {
                currentBudget = dataBase
                DatabaseFlow.amountFlow.tryEmit(dataBase.amount)
            } else if (errorText.isNullOrEmpty()) {
                errorText = "月度预算设置失败，请您稍后再试！"
            }

            withContext(Dispatchers.Main) {
                block(errorText)
            }
        }
    }

    fun deleteMonthBudget(block: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // If no rows are deleted, the cache and the flow stay unchanged.
            val success = budgetDao.deleteMonthBudget() != 0
            if (success) {
                currentBudget = null
                DatabaseFlow.amountFlow.tryEmit(null)
            }

            withContext(Dispatchers.Main) {
                block(success)
            }
        }
    }

    fun insertCategoryBudget(budget: Budget, block: (String?) -> Unit) {
        Logger.log(tag,"InsertBudget: $budget")
        viewModelScope.launch(Dispatchers.IO) {
            //查看以前是否添加过
            val isExist = budgetDao.getBudgetByCategory(budget.category?.icon ?: "", "category") != null

            val errorText = if (isExist) {
                "分类预算添加失败，已存在相同的分类预算！"
            } else {
                //查看当前是否添加过月上限预算
                val dataBase = budgetDao.getBudget("month")
                if (dataBase == null) {
                    "分类预算添加失败，请先设置总预算！"
                } else {
                    //查看分类预算是否溢出
                    val categoryConsume =
                        budgetDao.getConsume("category")

                    // Example: a month budget of 1000 with existing category budgets totalling 700
                    // gives maxValue 300, so 300 is accepted and 300.01 is rejected. Null amounts
                    // count as 0.
                    val maxValue = (dataBase.amount ?: 0.0) -
                            (categoryConsume?.amount ?: 0.0)

                    if (maxValue >= (budget.amount ?: 0.0)) {
                        // A new id is assigned only on the accepted path, and it is written onto
                        // the caller's Budget object.
                        budget.id = randomUpperUuid()
                        if (budgetDao.insertBudget(budget) != -1L) null
                        else "分类预算设置失败，请稍后再试！"
                    } else "分类预算添加失败，分类预算金额超出总预算金额！"
                }
            }

            withContext(Dispatchers.Main) {
                block(errorText)
            }
        }
    }

    fun deleteCategoryBudget(budget: Budget, block: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any nonzero deleted-row count reports success.
            val success = budgetDao.deleteBudget(budget) != 0

            withContext(Dispatchers.Main) {
                block(success)
            }
        }
    }
}
