/*
 * Shows the month budget and per-category budgets in a list, and lets the user set or clear the
 * month budget and add or remove category budgets. Loading goes through one path: posting a fresh
 * load time to the view model's localDateTimeLiveData makes it reload, and budgetListLiveData
 * delivers the result to the adapter. Every change that succeeds, and every emission of
 * DatabaseFlow.amountFlow, posts that time again to refresh the list. Dialogs form a chain: a
 * usage row opens the choice dialog, which leads either to the amount editor or to a prompt that
 * confirms clearing.
 */
package com.dorrovik.money.module.budget

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger
import com.dorrovik.money.R
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.model.Usage
import com.dorrovik.money.databinding.ActivityBudgetBinding
import com.dorrovik.money.dialog.PromptDialog
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.module.budget.adapter.BudgetAdapter
import com.dorrovik.money.module.budget.dialog.BudgetChoiceDialog
import com.dorrovik.money.module.budget.dialog.BudgetEditorDialog
import com.dorrovik.money.module.budget.dialog.BudgetInsertDialog
import com.google.android.material.snackbar.Snackbar
import listener.BudgetClickListener

class BudgetActivity : BaseActivity() {
    private val classTarget = BudgetActivity::class.java.simpleName
    private lateinit var budgetViewModel: BudgetViewModel
    private lateinit var viewBinding: ActivityBudgetBinding
    /**
     * Created on first use and then reused. Confirming closes it and opens the month amount
     * editor. Cancelling closes it and opens the prompt that confirms clearing the month budget.
     */
    private val budgetChoiceDialog: BudgetChoiceDialog by lazy {
        BudgetChoiceDialog().apply {
            confirmCallback = {
                dismissAllowingStateLoss()
                showEditorDialog()
            }
            cancelCallback = {
                dismissAllowingStateLoss()
                showPromptDialog()
            }
        }
    }
    private val budgetEditorDialog: BudgetEditorDialog by lazy {
        BudgetEditorDialog().apply {
            // The entered amount is saved as the month budget after the editor closes.
            this.amountCallback = { amount ->
                dismissAllowingStateLoss()
                handleMonthBudgetInsert(amount)
            }
        }
    }
    private val budgetInsertDialog: BudgetInsertDialog by lazy {
        BudgetInsertDialog().apply {
            // The Budget built in the insert dialog is saved as a category budget.
            confirmListener = {
                dismissAllowingStateLoss()
                handleCategoryBudgetInsert(it)
            }
        }
    }
    private val promptDialog: PromptDialog by lazy {
        PromptDialog().apply {
            // Confirming the prompt clears the month budget, which, as the prompt text warns, also
            // removes the category budgets.
            setOnConfirm {
                dismissAllowingStateLoss()
                handleMonthBudgetClear()
            }
        }
    }
    private val budgetAdapter: BudgetAdapter by lazy {
        BudgetAdapter(lifecycleScope, object : BudgetClickListener {
            // The usage argument is not read. Any tap on a usage row opens the same choice dialog.
            override fun onUsageClick(usage: Usage?) {
                if (isFinishing) {
                    return
                }
                showChoiceDialog()
            }

            // A category budget is deleted as soon as it is tapped, with no confirmation. Undo is
            // offered afterwards through the Snackbar.
            override fun onBudgetClick(budget: Budget?) {
                if (null == budget) {
                    return
                }
                handleCategoryBudgetDelete(budget)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityBudgetBinding.inflate(layoutInflater)
        val view = viewBinding.root
        setContentView(view)

        viewBinding.includeHeader.headerBack.setOnClickListener {
            finish()
        }
        viewBinding.includeHeader.headerTitle.text = "预算"

        // 初始化适配器
        viewBinding.budgetResult.itemAnimator?.changeDuration = 0L
        viewBinding.budgetResult.adapter = budgetAdapter
        viewBinding.budgetResult.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        budgetViewModel = ViewModelProvider(this)[BudgetViewModel::class.java]

        // 时间改变时，会触发加载
        // 预算改变时也会触发加载
        budgetViewModel.localDateTimeLiveData.postValue(LocalDateHelper.getLoadTime())

        // 监听数据列表的改变
        budgetViewModel.budgetListLiveData.observe(this) { list ->
            budgetAdapter.submitList(list)
        }
        // 监听预算变化
        lifecycleScope.launchWhenResumed {
            // launchWhenResumed pauses collection while the activity is not resumed. Null means
            // the month budget was cleared. Any emission reloads the list.
            DatabaseFlow.amountFlow.collect {
                if (it != null) {
                    Logger.log(classTarget, "总预算改变: $it")
                } else {
                    Logger.log(classTarget, "清除总预算！")
                }

                budgetViewModel.localDateTimeLiveData.postValue(LocalDateHelper.getLoadTime())
            }
        }

        // 点击新增按钮
        viewBinding.budgetCreate.setOnClickListener {
            if (isFinishing) {
                return@setOnClickListener
            }

            // A null currentBudget means no month budget is set, and a category budget cannot be
            // added without one.
            val budget = budgetViewModel.currentBudget
            if (null == budget) {
                CommonHelper.showToast("您未设置每月预算金额，请先设置月预算金额")
            } else {
                showInsertDialog()
            }
        }
    }

    /**
     * 删除分类预算信息
     *
     * @param budget 预算记录
     */
    private fun handleCategoryBudgetDelete(budget: Budget) {
        // The list reloads and the Snackbar appears only when success is true. A failed delete
        // shows nothing. Undo inserts the same Budget object again.
        budgetViewModel.deleteCategoryBudget(budget) { success ->
            if (success) {
                budgetViewModel.localDateTimeLiveData.postValue(LocalDateHelper.getLoadTime())

                Snackbar.make(
                    viewBinding.layoutRoot,
                    "已从列表中移除 ${budget.category?.title ?: ""} 的分类预算！",
                    Snackbar.LENGTH_LONG
                ).setAction(ResourceHelper.getStringById(R.string.revoke)) {
                    handleCategoryBudgetInsert(budget)
                }.show()
            }
        }
    }

    private fun handleCategoryBudgetInsert(budget: Budget) {
        // An empty or null hint means the insert worked, so the list reloads. Any other hint is an
        // error message and is shown as a toast. The same rule applies to the month budget insert.
        budgetViewModel.insertCategoryBudget(budget) { hint ->
            Logger.log(classTarget, "插入分类预算: ${budget.category?.title ?: ""}")

            if (hint.isNullOrEmpty()) {
                budgetViewModel.localDateTimeLiveData.postValue(LocalDateHelper.getLoadTime())
            } else {
                CommonHelper.showToast(hint)
            }
        }
    }

    /**
     * 清除月预算信息
     */
    private fun handleMonthBudgetClear() {
        // The callback carries no result flag, so the list reloads whenever it runs.
        budgetViewModel.deleteMonthBudget {
            budgetViewModel.localDateTimeLiveData.postValue(LocalDateHelper.getLoadTime())
        }
    }

    private fun handleMonthBudgetInsert(amount: Double) {
        budgetViewModel.insertMonthBudget(amount) { hint ->
            if (hint.isNullOrEmpty()) {
                budgetViewModel.localDateTimeLiveData.postValue(LocalDateHelper.getLoadTime())
            } else {
                CommonHelper.showToast(hint)
            }
        }
    }

    private fun showChoiceDialog() {
        if (!isFinishing) {
            // The dialog is a single lazy instance. If it is already added to the fragment
            // manager, calling show again would throw IllegalStateException, so it is only made
            // visible again. The other show methods follow the same pattern.
            if (budgetChoiceDialog.isAdded) {
                budgetChoiceDialog.setShowsDialog(true)
            } else {
                budgetChoiceDialog.show(supportFragmentManager, "BudgetChoiceDialog")
            }
        }
    }

    private fun showEditorDialog() {
        if (!isFinishing) {
            if (budgetEditorDialog.isAdded) {
                budgetEditorDialog.setShowsDialog(true)
            } else {
                budgetEditorDialog.show(supportFragmentManager, "BudgetEditorDialog")
            }
        }
    }

    private fun showInsertDialog() {
        if (!isFinishing) {
            if (budgetInsertDialog.isAdded) {
                budgetInsertDialog.setShowsDialog(true)
            } else {
                budgetInsertDialog.show(supportFragmentManager, "BudgetInsertDialog")
            }
        }
    }

    private fun showPromptDialog() {
        if (!isFinishing) {
            // The message is set again each time, before the dialog is shown or made visible
            // again.
            promptDialog.setMessage(
                "清除每月预算时会同时清除您设置的各个分类预算\n请您确认是否清除每月预算！")
            if (promptDialog.isAdded) {
                promptDialog.setShowsDialog(true)
            } else {
                promptDialog.show(supportFragmentManager, "BudgetChoiceDialog")
            }
        }
    }
}
