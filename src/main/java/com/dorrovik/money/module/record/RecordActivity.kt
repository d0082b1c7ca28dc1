/*
 * Runs a screen for entering one income or expense record and passes every edit to
 * RecordViewModel, which owns the record and its validation state. Setup is deferred in onCreate
 * until the database flag is true and a user is present; a false flag or a null user closes the
 * screen instead. Two LiveData streams from the view model drive the UI: one enables saving and
 * shows a prompt, and the other echoes the record back into the fields, the category grid and the
 * account dialog. Intent extras can prefill amount, type, time and remarks. Location permission is
 * checked at startup, and each location fix is forwarded to both the view model and the location
 * dialog.
 */
package com.dorrovik.money.module.record

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorrovik.money.R
import com.dorrovik.money.adapter.CategoryAdapter
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.Category
import com.dorrovik.money.dialog.AccountDialog
import com.dorrovik.money.dialog.LocationDialog
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocationHelper
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.liveData.DatabaseLiveData
import com.dorrovik.money.liveData.UserLiveData
import com.dorrovik.money.module.account.AccountActivity
import com.dorrovik.money.utils.Logger
import com.dorrovik.money.utils.afterTextChanged
import com.dorrovik.money.utils.format
import com.dorrovik.money.widget.helper.AmountInputFilter
import com.google.android.material.snackbar.Snackbar

import java.time.LocalDateTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordActivity : BaseActivity() {
    private val tag = RecordActivity::class.java.simpleName
    private lateinit var recordViewModel: RecordViewModel
    /**
     * Built on first show, so its initial selection is whatever localDateTime holds at that
     * moment.
     */
    private val recordTimeDialog: DatePickerDialog by lazy {
        DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                localDateTime = localDateTime.withYear(year)
                // DatePickerDialog months are zero-based and LocalDateTime months are one-based,
                // so a picked month of 0 becomes January through withMonth(1).
                localDateTime = localDateTime.withMonth(month + 1)
                // The day is set last because withMonth clamps the day to the new month's length.
                // For example, moving Jan 31 to February first gives Feb 28 or 29, and then
                // withDayOfMonth(15) lands on Feb 15 as chosen.
                localDateTime = localDateTime.withDayOfMonth(dayOfMonth)
                // Only the view model is told here; the date label is refreshed when the record
                // observer receives the new createTime.
                recordViewModel.recordTimeChanged(localDateTime)
            },
            localDateTime.year,
            localDateTime.monthValue - 1,
            localDateTime.dayOfMonth
        )
    }

    /**
     * Shared date state: the picker reads it, and it is overwritten by the picker, the Time extra
     * and each record's createTime.
     */
    private var localDateTime: LocalDateTime = LocalDateTime.now(TimeHelper.zoneOffset)
    private val categoryAdapter: CategoryAdapter by lazy {
        // The adapter is handed the categories list, which the record observer refills in place
        // instead of replacing.
        val adapter = CategoryAdapter(categories, null)
        adapter.setCategoryClickListener {
            hideKeyboard()
            recordViewModel.recordCategoryChanged(it)
        }
        adapter
    }
    private var categories: ArrayList<Category> = arrayListOf()
    /**
     * Permissions found not granted by initialLocation; entries are removed in
     * onRequestPermissionsResult as they become granted.
     */
    private var permissionDenied: ArrayList<String> = arrayListOf()
    /**
     * Only results carrying this request code are handled by this activity in
     * onRequestPermissionsResult.
     */
    private val requestPermissionCode = 0x81

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record)
        // Set up the screen only once the database is ready and a user is present
        GlobalScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                DatabaseLiveData.initialMutableLiveData.observe(this@RecordActivity, {
                    if (it) {
                        // The user LiveData can emit more than once, so the isInitialized check
                        // below keeps initialParameters from running twice.
                        UserLiveData.mutableLiveDataUser.observe(this@RecordActivity, { user ->
                            Logger.e(tag, "User: $user")
                            if (user != null) {
                                if (!::recordViewModel.isInitialized) initialParameters()
                            } else {
                                finish()
                            }
                        })
                    } else {
                        finish()
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocationHelper.stopRequestUserLocation()
    }

    @SuppressLint("SetTextI18n")
    private fun initialParameters() {
        // Must come before any listener or initialIntent call, because they all use
        // recordViewModel.
        recordViewModel = ViewModelProvider(this).get(RecordViewModel::class.java)
        recordViewModel.dataStateMutableLiveData.observe(this, { dataState ->
            dataState?.apply {
                // A pending prompt both blocks saving and is shown; a null prompt re-enables the
                // button and hides the prompt area.
                findViewById<Button>(R.id.bu_record_save).isEnabled = prompt == null
                if (prompt == null) {
                    findViewById<ConstraintLayout>(R.id.cl_record_prompt).visibility =
                        View.INVISIBLE
                } else {
                    prompt?.apply {
                        findViewById<ConstraintLayout>(R.id.cl_record_prompt).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_record_prompt).text = this
                    }
                }

                // A true state closes the screen.
                if (state) {
                    finish()
                }
            }
        })
        recordViewModel.recordMutableLiveData.observe(this, {
            it?.apply {
                accountDialog.insertRecordType(type)
                // Only the field that matches the type is sent to the dialog; a type of "expenses"
                // sends the expenses value.
                val amount = if (type == "income") {
                    income
                } else {
                    expenses
                }
                accountDialog.insertRecordAmount(amount)

                // Keeps localDateTime in step with the record, so it matches the date label.
                createTime?.apply {
                    localDateTime = this
                    findViewById<TextView>(R.id.tv_record_date).text =
                        TimeHelper.formatRecordCreateTime(this)
                }

                if (category != null) {
                    categoryAdapter.insertSelectedCategory(category!!)
                }

                // Categories are reloaded only for a non-blank type: "income" loads income
                // categories and any other value loads expense categories.
                if (type.isNotEmpty() && type.trim().isNotEmpty()) {
                    if (type == "income") {
                        categories.clear()
                        categories.addAll(DatabaseLiveData.getIncomeCategories())
                    } else {
                        categories.clear()
                        categories.addAll(DatabaseLiveData.getExpensesCategories())
                    }
                    categoryAdapter.notifyDataSetChanged()
                }

                // Types other than "income" and "expenses" leave the radio group as it is.
                if (type == "income") {
                    findViewById<RadioButton>(R.id.rb_record_income).isChecked = true
                } else if (type == "expenses") {
                    findViewById<RadioButton>(R.id.rb_record_expenses).isChecked = true
                }

                // The same placeholder text is compared in the location click handler, so both
                // literals must stay identical.
                if (address.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_record_location).text =
                        "暂无位置信息"
                } else {
                    findViewById<TextView>(R.id.tv_record_location).text = address
                }

                if (account == null) {
                    findViewById<TextView>(R.id.tv_record_account).text =
                        "暂无账户信息"
                } else {
                    // An account with liabilities equal to 1 gets a minus sign. For example, a
                    // liability of 250.0 shows the name followed by "-" and format(250.0) in
                    // full-width brackets; a null amount is formatted as 0.0.
                    val liabilities = account?.liabilities == 1
                    val initialText = (if (liabilities) {
                        "-"
                    } else {
                        "+"
                    }) + format(account?.amount ?: 0.0)
                    findViewById<TextView>(R.id.tv_record_account).text =
                        account?.name + '（' + initialText + '）'
                }
            }
        })

        findViewById<LinearLayout>(R.id.ll_record_result).setOnClickListener {
            hideKeyboard()
        }

        findViewById<EditText>(R.id.et_record_amount).filters =
            arrayOf<InputFilter>(AmountInputFilter())
        findViewById<EditText>(R.id.et_record_amount).setTextIsSelectable(false)
        // Typed text, text set by initialIntent and cleared text all pass through here, so the
        // view model always sees the current amount. The clear icon is shown only for non-blank
        // text.
        findViewById<EditText>(R.id.et_record_amount).afterTextChanged {
            recordViewModel.recordAmountChanged(it)
            if (it.isNotEmpty() && !it.isBlank()) {
                findViewById<ImageView>(R.id.iv_record_amount_clear).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_record_amount_clear).visibility = View.GONE
            }
        }
        findViewById<ImageView>(R.id.iv_record_amount_clear).setOnClickListener {
            // Clearing fires afterTextChanged with empty text, which sends an empty amount to the
            // view model and hides the clear icon.
            findViewById<EditText>(R.id.et_record_amount).editableText.clear()
            showKeyboard()
        }

        // Maps the checked button to a type string; any other id is ignored.
        findViewById<RadioGroup>(R.id.rg_record_type).setOnCheckedChangeListener { _, checkedId ->
            hideKeyboard()
            if (checkedId == R.id.rb_record_income) {
                recordViewModel.recordTypeChanged("income")
            } else if (checkedId == R.id.rb_record_expenses) {
                recordViewModel.recordTypeChanged("expenses")
            }
        }

        findViewById<TextView>(R.id.tv_record_date).setOnClickListener {
            hideKeyboard()
            recordTimeDialog.show()
        }

        findViewById<RecyclerView>(R.id.rv_record_category).adapter = categoryAdapter
        // Two rows that scroll horizontally.
        findViewById<RecyclerView>(R.id.rv_record_category).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)

        findViewById<TextView>(R.id.tv_record_location).setOnClickListener {
            // Ignored while the placeholder is shown, that is, before any address is known. An
            // already added dialog is re-shown rather than added a second time under the same tag.
            if (findViewById<TextView>(R.id.tv_record_location).text != "暂无位置信息") {
                if (!isFinishing) {
                    if (locationDialog.isAdded) {
                        locationDialog.setShowsDialog(true)
                    } else {
                        locationDialog.show(supportFragmentManager, "LocationDialog")
                    }
                }
            }
        }

        findViewById<TextView>(R.id.tv_record_account).setOnClickListener {
            if (!isFinishing) {
                // With no accounts there is nothing to pick, so the account screen opens instead
                // of the dialog.
                if (DatabaseLiveData.getAccounts().isNotEmpty()) {
                    if (accountDialog.isAdded) {
                        accountDialog.setShowsDialog(true)
                    } else {
                        accountDialog.show(supportFragmentManager, "AccountDialog")
                    }
                } else {
                    startActivity(Intent(this, AccountActivity::class.java))
                }
            }
        }

        findViewById<EditText>(R.id.et_record_remarks).setTextIsSelectable(false)
        findViewById<EditText>(R.id.et_record_remarks).afterTextChanged {
            recordViewModel.recordRemarksChanged(it)
        }

        findViewById<Button>(R.id.bu_record_save).setOnClickListener {
            hideKeyboard()
            recordViewModel.insertRecord()
        }

        // Runs after all listeners are attached, so extras written into the EditTexts flow through
        // afterTextChanged to the view model.
        initialIntent(intent)
        initialLocation()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reapplies extras when the activity receives a new intent; a null intent is skipped.
        intent?.let {
            initialIntent(it)
        }
    }

    private fun initialIntent(intent: Intent) {
        // Non-positive or missing amounts are ignored; 12.5 is written as "12.5" and reaches the
        // view model through the text watcher.
        val amount = intent.getDoubleExtra("Amount", 0.0)
        if (amount > 0) {
            findViewById<EditText>(R.id.et_record_amount).setText(amount.toString())
        }

        val typeValue = intent.getStringExtra("Type")
        if (typeValue != null && typeValue.isNotEmpty()) {
            // A non-empty Type becomes "income" only when it equals that exact literal; any other
            // value becomes "expenses".
            recordViewModel.recordTypeChanged(if (typeValue == "收入") "income" else "expenses")
        }

        val timeValue = intent.getStringExtra("Time")
        if (timeValue != null && timeValue.isNotEmpty()) {
            // The parsed time is stored locally as well as sent, so the date picker and the view
            // model agree.
            localDateTime = TimeHelper.parseNotificationDateTime(timeValue)
            recordViewModel.recordTimeChanged(localDateTime)
        }

        val remarksValue = intent.getStringExtra("Remarks")
        if (remarksValue != null && remarksValue.isNotEmpty()) {
            // Newlines are stripped, so "a\nb" becomes "ab", before the text watcher forwards the
            // remarks.
            findViewById<EditText>(R.id.et_record_remarks).setText(remarksValue.replace("\n", ""))
        }
    }

    /**
     * Shows the keyboard for the amount field, used after the clear icon empties it.
     */
    private fun showKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            findViewById<EditText>(
                R.id.et_record_amount
            ), 0
        )
    }

    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            findViewById<EditText>(R.id.et_record_amount)?.windowToken,
            0
        )
        // Clearing focus on both fields stops either one from keeping the cursor after the
        // keyboard is hidden.
        findViewById<EditText>(R.id.et_record_amount).clearFocus()
        findViewById<EditText>(R.id.et_record_remarks).clearFocus()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == requestPermissionCode) {
            // Matches each result to its permission by index, and removes a permission from
            // permissionDenied only if it was granted.
            for ((index, result) in grantResults.withIndex()) {
                if (permissionDenied.contains(permissions[index]) && result == PackageManager.PERMISSION_GRANTED) {
                    permissionDenied.remove(permissions[index])
                }
            }
            if (permissionDenied.isEmpty()) {
                // With nothing left denied, initialLocation checks again and this time starts
                // location requests.
                initialLocation()
            } else {
                CommonHelper.showToast("未授权位置权限，无法获取当前位置信息！")
            }
        } else {
            // Results for other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun initialLocation() {
        // Fine and coarse location are checked separately, and each one that is not granted is
        // recorded.
        if (ActivityCompat.checkSelfPermission(
                this,
                permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionDenied.add(permission.ACCESS_FINE_LOCATION)
        }
        if (ActivityCompat.checkSelfPermission(
                this,
                permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionDenied.add(permission.ACCESS_COARSE_LOCATION)
        }
        if (permissionDenied.isNotEmpty()) {
            var isRequest = false
            // If the system reports that a rationale should be shown for any denied permission,
            // the request waits for the user to confirm the snackbar; otherwise it is made at
            // once.
            permissionDenied.forEach {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                    isRequest = true
                }
            }
            if (isRequest) {
                if (!isFinishing) {
                    Snackbar.make(
                        findViewById<ConstraintLayout>(R.id.cl_record_container),
                        "未授权位置权限，暂时无法帮您定位账单位置！",
                        Snackbar.LENGTH_LONG
                    ).setAction("确认") {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                permission.ACCESS_FINE_LOCATION,
                                permission.ACCESS_COARSE_LOCATION
                            ), requestPermissionCode
                        )
                    }.show()
                }
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        permission.ACCESS_FINE_LOCATION,
                        permission.ACCESS_COARSE_LOCATION
                    ), requestPermissionCode
                )
            }
        } else {
            // Each fix updates the location dialog and the view model's address and coordinates.
            // The label itself changes through the record observer. Updates stop in onDestroy.
            LocationHelper.requestUserLocation { address, cityCode, longitude, latitude ->
                locationDialog.insertLocation(address)
                recordViewModel.recordAddressChanged(address)
                recordViewModel.recordLatitudeChanged(latitude)
                recordViewModel.recordLongitudeChanged(longitude)

                // changePosition takes longitude before latitude, both here and in the dialog
                // listener.
                locationDialog.changePosition(cityCode, longitude, latitude)
            }
        }
    }

    // region Dialogs
    private var cityCode: String? = null
    /**
     * These four values seed LocationDialog when it is first accessed.
     */
    private var longitude: Double = 0.0
    private var latitude: Double = 0.0
    private var location: String? = null
    private val locationDialog: LocationDialog by lazy {
        val locationDialog = LocationDialog(cityCode, longitude, latitude, location)
        // A chosen location replaces the label text directly, updates the view model's address and
        // coordinates, and recenters the dialog.
        locationDialog.setLocationChangedListener {
            findViewById<TextView>(R.id.tv_record_location).text = it.title
            recordViewModel.recordAddressChanged(it.title)
            recordViewModel.recordLatitudeChanged(it.latLonPoint.latitude)
            recordViewModel.recordLongitudeChanged(it.latLonPoint.longitude)

            locationDialog.changePosition(
                it.cityCode,
                it.latLonPoint.longitude,
                it.latLonPoint.latitude
            )
            // The state-loss variant allows dismissal after the activity state has been saved
            // without throwing.
            locationDialog.dismissAllowingStateLoss()
        }
        locationDialog
    }
    private val accountDialog: AccountDialog by lazy {
        // Picking an account sends it to the view model and closes the dialog; the account label
        // is then redrawn by the record observer.
        val dialog = AccountDialog()
        dialog.setAccountChangedListener {
            recordViewModel.recordAccountChanged(it)
            dialog.dismissAllowingStateLoss()
        }
        dialog
    }
    // endregion
}
