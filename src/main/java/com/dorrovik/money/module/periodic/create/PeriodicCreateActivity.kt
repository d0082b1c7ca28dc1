/*
 * Runs a form for building a periodic bookkeeping entry, held in a PeriodicCreateViewModel.
 * onCreate inflates the layout and then collects DatabaseFlow.initializedFlow through
 * AuthResultCollector, which calls initialize when the value is true and finishes the activity
 * when it is false. initialize gets the view model, observes its two LiveData streams and wires
 * every input and dialog so that user choices go to the view model's update methods. The view
 * model sends back a Periodic, which onPeriodicChanged draws onto the views, and a DataState,
 * which onDataStateChanged uses to gate the save button, show prompts or close the screen.
 */
package com.dorrovik.money.module.periodic.create

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dorrovik.money.R
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.bean.model.DataState
import com.dorrovik.money.databinding.ActivityPeriodicCreateBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.module.periodic.create.dialog.category.PeriodicCategoryDialog
import com.dorrovik.money.module.periodic.create.dialog.cycle.PeriodicCycleDialog
import com.dorrovik.money.module.periodic.create.dialog.date.PeriodicDateDialog
import com.dorrovik.money.utils.addAfterTextChangedListener
import com.dorrovik.money.widget.helper.AmountInputFilter
import java.time.LocalDate

class PeriodicCreateActivity : BaseActivity() {

    private lateinit var binding:ActivityPeriodicCreateBinding

    /**
     * Stays null until initialize runs, so every handler calls it with a safe call, and input made
     * before then is dropped.
     */
    private var viewModel:PeriodicCreateViewModel? = null

    private var category:Category? = null

    internal val tag = PeriodicCreateActivity::class.java.simpleName

    /**
     * Taken from the zone that LocalDateHelper gives; it is updated by the start date dialog and
     * by onPeriodicChanged. It is used to preselect the start dialog and as the base for the
     * suggested end date.
     */
    private var date = LocalDate.now(LocalDateHelper.getZoneOffset())

    /**
     * Only the cycle dialog callback changes this, and showEndDateDialog reads it to choose how
     * far ahead to suggest the end date.
     */
    private var cycle: PeriodicCycle = PeriodicCycle.EveryDay

    /**
     * onPeriodicChanged overwrites this from the view model and passes it on to the category
     * dialog as its transaction type.
     */
    private var type = "expenses"

    /**
     * Built on first use and reused afterwards; the callback dismisses the dialog first, then
     * keeps the cycle locally and sends it to the view model.
     */
    private val cycleDialog: PeriodicCycleDialog by lazy {
        PeriodicCycleDialog().also { dialog ->
            dialog.onCycleSelected = {
                dialog.dismissAllowingStateLoss()
                cycle = it
                viewModel?.updateCycle(it)
            }
        }
    }

    private val startDateDialog: PeriodicDateDialog by lazy {
        PeriodicDateDialog().also { dialog ->
            dialog.onDateSelected = {
                dialog.dismissAllowingStateLoss()
                date = it
                viewModel?.updateStartingDate(date)
            }
        }
    }

    /**
     * Unlike the start dialog, the picked end date is not kept locally and goes only to the view
     * model.
     */
    private val endDateDialog: PeriodicDateDialog by lazy {
        PeriodicDateDialog().also { dialog ->
            dialog.onDateSelected = {
                dialog.dismissAllowingStateLoss()
                viewModel?.updateEndingDate(it)
            }
        }
    }

    /**
     * A null selection only dismisses the dialog, so the previously chosen category stays in
     * place.
     */
    private val categoryDialog: PeriodicCategoryDialog by lazy {
        PeriodicCategoryDialog().also { dialog ->
            dialog.onCategorySelected = { category ->
                category?.let {
                    viewModel?.updateCategory(it)
                }
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onCycleClick(view: View) {
        if(!isFinishing) {
            hideKeyboard()
            showCycleDialog()
        }
    }

    fun onStartDateClick(view: View) {
        if(!isFinishing) {
            hideKeyboard()
            showStartDateDialog()
        }
    }

    fun onEndDateClick(view: View) {
        if(!isFinishing) {
            hideKeyboard()
            showEndDateDialog()
        }
    }

    /**
     * Any other checked id is ignored, so the view model only ever receives the type strings
     * "expenses" or "income" from here.
     */
    fun onTypeChanged(group: RadioGroup, checkedId: Int) {
        hideKeyboard()
        when(checkedId) {
            R.id.periodic_create_expenses -> {
                viewModel?.updateType("expenses")
            }
            R.id.periodic_create_income -> {
                viewModel?.updateType("income")
            }
        }
    }

    fun onCategoryClick(view: View) {
        if(!isFinishing) {
            hideKeyboard()
            // The fragment is reused, so if it is already added it is asked to show itself again
            // rather than being added a second time.
            if(categoryDialog.isAdded) {
                categoryDialog.setShowsDialog(true)
            } else {
                categoryDialog.show(supportFragmentManager, "PeriodicCategoryDialog")
            }
        }
    }

    /**
     * The hint is blank while the field has focus and is put back when the field loses focus.
     */
    fun onAmountFocusChange(view: View, hasFocus: Boolean) {
        if(hasFocus)
            binding.amount.hint = ""
        else
            binding.amount.hint = "0.00"
    }

    /**
     * Returning true consumes the Done action; for other actions it returns false, which leaves
     * the default handling in place.
     */
    fun onAmountEditorAction(view: TextView, actionId: Int, event: KeyEvent?):Boolean {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            binding.amount.clearFocus()
            hideKeyboard()
            return true
        }
        return false
    }

    fun onLocationFocusChange(view: View, hasFocus: Boolean) {
        if(hasFocus)
            binding.location.hint = ""
        else
            binding.location.hint = "请添加位置信息"
    }

    fun onLocationEditorAction(view: TextView, actionId: Int, event: KeyEvent?):Boolean {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            binding.location.clearFocus()
            hideKeyboard()
            return true
        }
        return false
    }

    fun onRemarksFocusChange(view: View, hasFocus: Boolean) {
        if(hasFocus)
            binding.remarks.hint = ""
        else
            binding.remarks.hint = "备注点什么吧！"
    }

    fun onRemarksEditorAction(view: TextView, actionId: Int, event: KeyEvent?):Boolean {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            binding.remarks.clearFocus()
            hideKeyboard()
            return true
        }
        return false
    }

    /**
     * The result of the insert is not returned here; it comes back through onDataStateChanged.
     */
    fun onSaveClick(view: View) {
        hideKeyboard()
        viewModel?.insertPeriodic()
    }

    private fun showCycleDialog() {
        // Preselects the cycle last picked, or EveryDay if none has been picked yet.
        cycleDialog.setSelectedCycle(cycle)
        if(cycleDialog.isAdded) {
            cycleDialog.setShowsDialog(true)
        } else {
            cycleDialog.show(supportFragmentManager, "PeriodicCycleDialog")
        }
    }

    private fun showStartDateDialog() {
        startDateDialog.setSelection("Start", date)
        if(startDateDialog.isAdded) {
            startDateDialog.setShowsDialog(true)
        } else {
            startDateDialog.show(supportFragmentManager, "PeriodicStartDateDialog")
        }
    }

    private fun showEndDateDialog() {
        // Suggests one cycle after the start date; any cycle other than the three listed,
        // EveryYear included, gets one year. java.time clamps month ends, so a monthly cycle
        // starting on the 31st is suggested to end on the last day of the next month when that
        // month is shorter.
        var endDate = when(cycle) {
            PeriodicCycle.EveryDay -> date.plusDays(1)
            PeriodicCycle.EveryWeek -> date.plusWeeks(1)
            PeriodicCycle.EveryMonth -> date.plusMonths(1)
            else -> date.plusYears(1)
        }

        endDateDialog.setSelection("End", endDate)
        if(endDateDialog.isAdded) {
            endDateDialog.setShowsDialog(true)
        } else {
            endDateDialog.show(supportFragmentManager, "PeriodicEndDateDialog")
        }
    }

    /**
     * Uses the amount field's window token to hide the soft keyboard for the whole window; focus
     * is cleared only on amount and remarks, so the location field keeps its focus.
     */
    private fun hideKeyboard() {
        binding.amount.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
            it.clearFocus()
        }
        binding.remarks?.clearFocus()
    }

    fun onDataStateChanged(dataState: DataState?) {
        if(dataState == null)
            return
        // The button is enabled only when prompt is null, so an empty prompt string still disables
        // it.
        binding.save.isEnabled = dataState.prompt==null
        // A non-empty prompt shows a toast and never closes the screen. A null or empty prompt
        // closes it only when state is true.
        if(!dataState.prompt.isNullOrEmpty()) {
            dataState.prompt?.let { CommonHelper.showToast(it) }
        } else if(dataState.state) {
            finish()
        }
    }

    /**
     * Draws only the fields that are non-null, so earlier values stay on screen for missing ones.
     * It also copies the start date into date, so a later end date suggestion starts from the view
     * model's value.
     */
    fun onPeriodicChanged(periodic: Periodic?) {
        if(periodic == null)
            return
        if(periodic.cycle != null) {
            when(periodic.cycle) {
                PeriodicCycle.EveryDay -> binding.cycleValue.text = "每天"
                PeriodicCycle.EveryWeek -> binding.cycleValue.text = "每周"
                PeriodicCycle.EveryMonth -> binding.cycleValue.text = "每月"
                PeriodicCycle.EveryYear -> binding.cycleValue.text = "每年"
                else -> {}
            }
        }
        val startingDate = periodic.startingDate
        if(startingDate != null) {
            date = startingDate
            binding.startingTimeValue.text = LocalDateHelper.formatLocalDate(startingDate)
        }
        val endingDate = periodic.endingDate
        if(endingDate != null) {
            // LocalDate.MAX is treated as an entry with no end, shown as the never-ending text
            // instead of a formatted date.
            if(endingDate.isEqual(LocalDate.MAX)) {
                binding.endingTimeValue.text = "永不结束"
            } else
                binding.endingTimeValue.text = LocalDateHelper.formatLocalDate(endingDate)
        }
        // A blank type is skipped. A type other than "income" or "expenses" is still stored and
        // passed to the dialog, but no radio button changes. Checking a button can fire
        // onTypeChanged, which sends the type back to the view model.
        if(periodic.type.isNotEmpty() && periodic.type.trim().isNotEmpty()) {
            type = periodic.type
            if(periodic.type == "income")
                binding.income.isChecked = true
            else if(periodic.type == "expenses")
                binding.expenses.isChecked = true
            categoryDialog.transactionType = type
        }
        val periodicCategory = periodic.category
        if(periodicCategory != null) {
            category = periodicCategory
            categoryDialog.selectCategory(periodicCategory)
            binding.categoryTitle.text = periodicCategory.title
            val iconId = ResourceHelper.getDrawableId(periodicCategory.icon, true)
            // The icon is set only when a resource id above zero is found; otherwise the previous
            // icon stays.
            if(iconId > 0)
                binding.categoryIcon.setImageResource(iconId)
        }
    }

    /**
     * Needs binding to be inflated first, since every line below touches it; observers are
     * registered before the input listeners.
     */
    @SuppressLint("SetTextI18n")
    fun initialize() {
        viewModel = ViewModelProvider(this)[PeriodicCreateViewModel::class.java]
        viewModel?.dataStateMutableLiveData?.observe(this, this::onDataStateChanged)
        viewModel?.periodicMutableLiveData?.observe(this, this::onPeriodicChanged)

        binding.cycle.setOnClickListener(this::onCycleClick)
        binding.startingTime.setOnClickListener(this::onStartDateClick)
        binding.endingTime.setOnClickListener(this::onEndDateClick)
        binding.type.setOnCheckedChangeListener(this::onTypeChanged)
        binding.category.setOnClickListener(this::onCategoryClick)

        // AmountInputFilter limits what can be typed into the amount field.
        binding.amount.filters = arrayOf<InputFilter>(AmountInputFilter())
        binding.amount.setTextIsSelectable(false)
        // After each edit the full current text goes to the view model, which handles parsing and
        // validation.
        binding.amount.addAfterTextChangedListener {result ->
            viewModel?.updateAmount(result)
        }
        binding.amount.setOnFocusChangeListener(this::onAmountFocusChange)
        binding.amount.setOnEditorActionListener(this::onAmountEditorAction)

        binding.location.setTextIsSelectable(false)
        binding.location.addAfterTextChangedListener {result ->
            viewModel?.updateAddress(result)
        }
        binding.location.setOnFocusChangeListener(this::onLocationFocusChange)
        binding.location?.setOnEditorActionListener(this::onLocationEditorAction)

        // Remarks wrap across up to 10 lines instead of scrolling sideways.
        binding.remarks.maxLines = 10
        binding.remarks.setHorizontallyScrolling(false)
        binding.remarks.setTextIsSelectable(false)
        binding.remarks.addAfterTextChangedListener {result ->
            viewModel?.updateRemarks(result)
        }
        binding.remarks.setOnFocusChangeListener(this::onRemarksFocusChange)
        binding.remarks.setOnEditorActionListener(this::onRemarksEditorAction)

        binding.save.setOnClickListener(this::onSaveClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set here, before the collection below, because initialize reads it once
        // the database reports ready.
        binding = ActivityPeriodicCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.header.headerBack.setOnClickListener(this::onBackClick)
        binding.header.headerTitle.text = "创建周期记账"

        // The collection runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launchWhenCreated {
            DatabaseFlow.initializedFlow.collect(AuthResultCollector(this@PeriodicCreateActivity))
        }
    }
}
