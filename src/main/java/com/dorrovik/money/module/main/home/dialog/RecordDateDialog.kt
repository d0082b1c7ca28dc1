/*
 * Shows a full-screen year and month picker made of two vertical RecyclerViews that snap their
 * centred row. onViewCreated wires the buttons, attaches a RecordDateAdapter and LinearSnapHelper
 * to each list and fills the years and months lists. onResume then scrolls both lists toward the
 * preset selectedDate. On confirm, the centred rows are read back through the snap helpers and
 * layout managers, applied to selectedDate and passed to the date listener. The listeners must be
 * set before the fragment is created, because onCreate already reports "show".
 */
package com.dorrovik.money.module.main.home.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogRecordDateBinding
import com.dorrovik.money.helper.LocalDateHelper
import java.time.LocalDateTime

class RecordDateDialog : DialogFragment() {

    private val classTarget = RecordDateDialog::class.java.getSimpleName()

    /**
     * Receives the confirmed date; onConfirmClick does not dismiss the dialog after calling it.
     */
    private var onDateSelected: ((LocalDateTime) -> Unit)? = null
    private var onVisibilityChanged: ((String) -> Unit)? = null
    /**
     * Only the year and month are changed by the picker, so the day and time come from
     * setSelectedDate or from the moment the dialog object was built.
     */
    private var selectedDate: LocalDateTime = LocalDateTime.now(LocalDateHelper.getZoneOffset())

    /**
     * These are the same list instances passed to submitList, so a snapped adapter position
     * indexes them directly.
     */
    val years = arrayListOf<Int>()
    val months = arrayListOf<Int>()

    internal val yearAdapter: RecordDateAdapter by lazy { RecordDateAdapter("年") }
    internal val monthAdapter: RecordDateAdapter by lazy { RecordDateAdapter("月") }
    lateinit var viewBinding: DialogRecordDateBinding

    var yearSnapHelper: LinearSnapHelper? = null
    var yearLayoutManager: LinearLayoutManager? = null
    var monthSnapHelper: LinearSnapHelper? = null
    var monthLayoutManager: LinearLayoutManager? = null


    /**
     * Reached by tapping contentLayout; like the cancel button, it closes without calling
     * onDateSelected.
     */
    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * For each wheel, the row nearest the centre is read; if there is no snap view or its position
     * is NO_POSITION, that field of selectedDate keeps its previous value.
     */
    private fun onConfirmClick(view: View) {
        // 获取当前centered位置的年
        yearLayoutManager?.let { layoutManager ->
            val centerView = yearSnapHelper?.findSnapView(layoutManager)
            centerView?.let { view ->
                val position = layoutManager.getPosition(view)
                if (position != RecyclerView.NO_POSITION) {
                    val value = years[position]
                    // The year is applied before the month, and withYear moves 29 February to 28
                    // February when the target year is not a leap year.
                    selectedDate = selectedDate.withYear(value)
                }
            }
        }

        // 获取当前centered位置的月
        monthLayoutManager?.let { layoutManager ->
            val centerView = monthSnapHelper?.findSnapView(layoutManager)
            centerView?.let { view ->
                val position = layoutManager.getPosition(view)
                if (position != RecyclerView.NO_POSITION) {
                    val value = months[position]
                    // withMonth clamps the day to the new month's length, so 31 January 2023 with
                    // month 2 becomes 28 February 2023.
                    selectedDate = selectedDate.withMonth(value)
                }
            }
        }

        // 输出或保存选择的年月
        Logger.debug(classTarget, "SelectedDate=${LocalDateHelper.formatDateTime(selectedDate)}")
        onDateSelected?.invoke(selectedDate)
    }

    private fun populateYears() {
        years.clear()
        // earliestYear always works out to 2010, so with a current year of 2024 the list holds 15
        // years in descending order, with 2024 at position 0.
        val currentYear = LocalDateHelper.getLoadTime().year
        // Years from the current one back to 2010
        val earliestYear = currentYear - (currentYear - 2010)
        for (i in currentYear downTo earliestYear) {
            years.add(i)
        }
    }

    private fun populateMonths() {
        months.clear()
        // Month values run from 1 to 12, so each position equals the month value minus one.
        for (i in 1..12) {
            months.add(i)
        }
    }

    fun setSelectedDate(localDateTime: LocalDateTime) {
        selectedDate = localDateTime
    }

    fun setOnDateSelectedListener(listener: ((LocalDateTime) -> Unit)?) {
        onDateSelected = listener
    }

    fun setOnVisibilityChangedListener(listener: ((String) -> Unit)?) {
        onVisibilityChanged = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogFragment)
        // Fires during creation, so a listener attached later never receives "show".
        onVisibilityChanged?.invoke("show")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation)
        viewBinding = DialogRecordDateBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onVisibilityChanged?.invoke("hide")
    }

    override fun onResume() {
        super.onResume()
        if (dialog != null && dialog?.window != null) {
            val dialogTrade = dialog?.window?.attributes
            // Resizing in onResume reapplies the full-screen size each time the dialog returns to
            // the foreground.
            dialogTrade?.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialogTrade?.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog?.window?.setAttributes(dialogTrade)
        }
        // 定位到选中的年份
        val yearIndex = years.indexOf(selectedDate.year)
        if (yearIndex != -1) {
            viewBinding.yearList.smoothScrollToPosition(yearIndex)
        }

        // 定位到选中的月份
        val monthIndex = months.indexOf(selectedDate.monthValue)
        if (monthIndex != -1) {
            viewBinding.monthList.smoothScrollToPosition(monthIndex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.contentLayout.setOnClickListener { onCancelClick(it) }
        viewBinding.cancelButton.setOnClickListener { onCloseClick(it) }
        viewBinding.confirmButton.setOnClickListener { onConfirmClick(it) }

        // 设置年份选择器
        yearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        viewBinding.yearList.layoutManager = yearLayoutManager
        viewBinding.yearList.adapter = yearAdapter

        // 使用 LinearSnapHelper 实现 centered snapping
        yearSnapHelper = LinearSnapHelper()
        yearSnapHelper?.attachToRecyclerView(viewBinding.yearList)

        // This must run before onResume, which looks up indices in years.
        populateYears()
        yearAdapter.submitList(years)

        // 设置月份选择器
        monthLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        viewBinding.monthList.layoutManager = monthLayoutManager
        viewBinding.monthList.adapter = monthAdapter

        // 使用 LinearSnapHelper 实现 centered snapping
        monthSnapHelper = LinearSnapHelper()
        monthSnapHelper?.attachToRecyclerView(viewBinding.monthList)

        populateMonths()
        monthAdapter.submitList(months)
    }
}
