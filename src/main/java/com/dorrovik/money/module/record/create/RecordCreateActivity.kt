/*
 * Runs the screen for creating a record: a two-page pager where page 0 means expenses and page 1
 * means income, a date label that opens a date dialog, and a save button that asks the view model
 * to insert. onCreate inflates the binding and gets the view model, then initializeView wires the
 * listeners, builds the adapter, applies the launch intent and starts observing the view model
 * once the database flow reports it is ready. The chosen time is held in selectedTime. The dialog,
 * the Time extra and the record observer all write it.
 */
package com.dorrovik.money.module.record.create

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.keyboard.KeyboardHeightWatcher
import app.keyboard.KeyboardListener
import app.util.Logger
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.Record
import com.dorrovik.money.databinding.ActivityRecordCreateBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.record.create.adapter.RecordCreateAdapter
import com.dorrovik.money.module.record.create.date.RecordDateDialog
import java.time.LocalDateTime

/**
 * 创建账单
 */
class RecordCreateActivity : BaseActivity() {

  private val classTarget = RecordCreateActivity::class.java.simpleName
  private var viewModel: RecordCreateViewModel? = null
  private lateinit var viewBinding: ActivityRecordCreateBinding
  private lateinit var recordCreateAdapter: RecordCreateAdapter
  /**
   * Starts at the current time in the helper's zone offset until the dialog, a Time extra or a
   * record's createTime replaces it.
   */
  private var selectedTime = LocalDateTime.now(LocalDateHelper.getZoneOffset())

  /**
   * Lazy, so every date click reuses one dialog instance. A selection dismisses it, stores the
   * time and passes it to the view model, whose record observer then relabels dateText.
   */
  private val recordDateDialog by lazy {
    RecordDateDialog().apply {
      setOnDateSelected {
        dismissAllowingStateLoss()
        selectedTime = it
        viewModel?.updateCreateTime(selectedTime)
      }
    }
  }

  private fun registerKeyboardListener() {
    KeyboardHeightWatcher.registerKeyboardListener(this, object : KeyboardListener {
      override fun onKeyboardChanged(showStatus: Boolean, keyboardHeight: Int) {
        // This uses the lateinit adapter, so registration must stay after the adapter is built in
        // initializeView.
        recordCreateAdapter.onKeyboardStateChanged(showStatus, keyboardHeight)
      }
    })
  }

  private fun showDateDialog() {
    // The dialog is seeded before showing, so it opens at the current selection. An already added
    // fragment is only flagged to show again, because adding it a second time would throw.
    recordDateDialog.setSelectedDate(selectedTime)
    if (recordDateDialog.isAdded) {
      recordDateDialog.showsDialog = true
    } else {
      recordDateDialog.show(supportFragmentManager, "RecordDateDialog")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewBinding = ActivityRecordCreateBinding.inflate(layoutInflater)
    setContentView(viewBinding.root)
    viewModel = ViewModelProvider(this)[RecordCreateViewModel::class.java]
    initializeView()
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // setIntent is not called, so getIntent still returns the first intent.
    intent?.let { handleIntent(it) }
  }

  private fun handleIntent(intent: Intent) {
    val action = intent.getStringExtra("ValueType")
    // "Integral" replaces the whole record. "Part" fills single fields. Any other action only
    // logs.
    if (action == "Integral") {
      val record = intent.getSerializableExtra("Record") as Record?
      if (record != null) {
        viewModel?.updateRecord(record)
        if (record.type.isNotEmpty()) {
          if (record.type == "income") {
            // setCurrentItem also fires onPageSelected, which sends the matching type to the view
            // model again. An empty record type leaves the page as it is.
            viewBinding.resultPager.setCurrentItem(1, false)
          } else {
            viewBinding.resultPager.setCurrentItem(0, false)
          }
        }
      }
    } else if (action == "Part") {
      var type = intent.getStringExtra("Type")
      if (!type.isNullOrEmpty()) {
        viewModel?.updateType(type)
        if (type == "income") {
          viewBinding.resultPager.setCurrentItem(1, false)
        } else {
          viewBinding.resultPager.setCurrentItem(0, false)
        }
      }

      // A missing Amount defaults to 0 and is ignored. For example, Amount 12.5 with no Type calls
      // updateAmount("expenses", "12.5", true).
      val amount = intent.getDoubleExtra("Amount", 0.toDouble())
      if (amount > 0) {
        if (type == null) {
          type = "expenses"
        }
        viewModel?.updateAmount(type, amount.toString(), true)
      }

      val time = intent.getStringExtra("Time")
      if (!time.isNullOrEmpty()) {
        selectedTime = LocalDateHelper.parseDateTime(time)
        viewModel?.updateCreateTime(selectedTime)
      }

      val remarks = intent.getStringExtra("Remarks")
      if (!remarks.isNullOrEmpty()) {
        if (type == null) {
          type = "expenses"
        }
        // Line breaks are removed, not replaced, so "a\nb" becomes "ab".
        val value = remarks.replace("\n", "")
        viewModel?.updateRemarks(type, value)
      }
    }

    Logger.debug(classTarget, "initializeIntent")
  }

  @SuppressLint("SetTextI18n")
  private fun initializeView() {
    viewBinding.backButton.setOnClickListener {
      onCloseClick(it)
    }
    viewBinding.resultPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Position 0 maps to expenses. Any other position maps to income, matching handleIntent's
        // page choice.
        if (position == 0) {
          viewModel?.updateType("expenses")
        } else {
          viewModel?.updateType("income")
        }
      }
    })
    viewBinding.dateText.setOnClickListener {
      onDateClick(it)
    }
    recordCreateAdapter = RecordCreateAdapter(lifecycle, supportFragmentManager, viewBinding.resultPager, viewBinding.navigationStrip)
    // Adds the first two titles in page order, so index 0 and 1 line up with expenses and income.
    recordCreateAdapter.addTitle(recordCreateAdapter.getTitles()[0])
    recordCreateAdapter.addTitle(recordCreateAdapter.getTitles()[1])
    viewBinding.resultPager.setCurrentItem(0, false)
    viewBinding.saveText.setOnClickListener {
      onSubmitClick(it)
    }
    // This runs after the adapter exists and page 0 is set, so a Type extra can still switch the
    // page. Only a recreation that keeps the view model, such as a rotation, already holds the
    // intent.
    if (lastNonConfigurationInstance == null) {
      handleIntent(intent)
    }
    initializeViewModel()
    registerKeyboardListener()
  }

  private fun onCloseClick(view: View) {
    finish()
  }

  private fun onDateClick(view: View) {
    if (!isFinishing) {
      showDateDialog()
    }
  }
  private fun onSubmitClick(view: View) {
    viewModel?.insertRecord()
  }

  private fun initializeViewModel() {
    // Collection runs only while the activity is resumed. A false emission closes the screen
    // instead of observing.
    lifecycleScope.launchWhenResumed {
      DatabaseFlow.initializedFlow.collect {
        if (it) {
          Logger.debug(classTarget, "User: ${DatabaseFlow.currentUser}")
          viewModel?.dataStateLiveData?.observe(this@RecordCreateActivity) { dataState ->
            viewBinding.saveText.isEnabled = dataState.prompt == null
            val prompt = dataState.prompt
            if (!prompt.isNullOrEmpty()) {
              CommonHelper.showToast(prompt)
            }
            if (dataState.state) {
              finish()
            }
          }
          viewModel?.recordLiveData?.observe(this@RecordCreateActivity) {
            // A null createTime leaves both selectedTime and the label unchanged.
            it.createTime?.let { nonNullValue ->
              selectedTime = nonNullValue
              viewBinding.dateText.text = LocalDateHelper.formatMonthDay(nonNullValue)
            }
          }
        } else {
          finish()
        }
      }
    }
    Logger.debug(classTarget, "initializeViewModel")
  }
}
