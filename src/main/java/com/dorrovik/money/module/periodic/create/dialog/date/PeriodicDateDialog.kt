/*
 * A full-screen dialog with three snapping vertical wheels for year, month and day; a caller
 * configures it with setSelection before it is shown and reads the result through onDateSelected.
 * Each wheel's scroll listener waits for the idle state, asks its snap helper for the centred row
 * and writes that value into selectedDate. Changing the year or month rebuilds and re-scrolls the
 * day wheel, because month length varies. Confirm passes selectedDate to the callback only when it
 * is not earlier than minDate, and otherwise shows a toast. The layout managers, snap helpers and
 * backing lists are set up in onViewCreated and read later by updateSelectedDate.
 */
package com.dorrovik.money.module.periodic.create.dialog.date

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogPeriodicDateBinding
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocalDateHelper
import java.time.LocalDate

class PeriodicDateDialog : DialogFragment() {
    lateinit var viewBinding: DialogPeriodicDateBinding
    private var yearSnapHelper: LinearSnapHelper? = null
    private var yearLayoutManager: LinearLayoutManager? = null

    private var monthSnapHelper: LinearSnapHelper? = null
    private var monthLayoutManager: LinearLayoutManager? = null

    private var daySnapHelper: LinearSnapHelper? = null
    private var dayLayoutManager: LinearLayoutManager? = null
    /**
     * Picks the title in onViewCreated: "Start" and "End" get their own titles, and any other
     * value, including null, gets a generic one.
     */
    private var selectionType: String? = null
    private val className: String = PeriodicDateDialog::class.java.simpleName
    /**
     * Starts as today in the helper's zone offset; each wheel later overwrites only its own field
     * of this date.
     */
    private var selectedDate = LocalDate.now(LocalDateHelper.getZoneOffset())
    /**
     * Lower bound for confirmation; setSelection sets it to the same date as the initial
     * selection, so the user can move forward from there but not back.
     */
    private var minDate = LocalDate.now(LocalDateHelper.getZoneOffset())
    /**
     * Backing lists for the wheels; an adapter position from a snap view indexes straight into
     * these, so they must match what was last submitted.
     */
    private val years = mutableListOf<Int>()
    private val months = mutableListOf<Int>()
    private val days = mutableListOf<Int>()
    /**
     * Invoked with the chosen date on a valid confirm; the dialog does not dismiss itself on that
     * path.
     */
    var onDateSelected: ((LocalDate) -> Unit)? = null
    /**
     * Each wheel has its own adapter, with a unit character shown after every number.
     */
    private val yearAdapter by lazy { PeriodicDateAdapter("年") }
    private val monthAdapter by lazy { PeriodicDateAdapter("月") }
    private val dayAdapter by lazy { PeriodicDateAdapter("日") }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Using isAfter or isEqual accepts any date on or after minDate: with minDate 2025-03-10,
     * 2025-03-10 passes and 2025-03-09 shows the toast. The selection is logged in both cases.
     */
    private fun onConfirmClick(view: View) {
        if (selectedDate.isAfter(minDate) || selectedDate.isEqual(minDate)) {
            onDateSelected?.invoke(selectedDate)
        } else {
            CommonHelper.showToast("周期账单时间必须要晚于${LocalDateHelper.formatLocalDate(minDate)}，请您重新选择周期账单时间！")
        }
        Logger.instance.log(
            className,
            "SelectedDate=${LocalDateHelper.formatLocalDate(selectedDate)}"
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun populateDays() {
        // Rebuilds the days from 1 to lengthOfMonth for the current year and month, so February
        // 2024 gives 29 entries.
        val dayCount = selectedDate.lengthOfMonth()
        days.clear()
        for (day in 1 until dayCount + 1) {
            days.add(day)
        }
        try {
            // The same list instance is resubmitted, so ListAdapter sees no new list and skips
            // diffing; the commit callback's notifyDataSetChanged makes the changed day count
            // visible.
            dayAdapter.submitList(days) { dayAdapter.notifyDataSetChanged() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun populateMonths() {
        months.clear()
        for (month in 1 until 13) {
            months.add(month)
        }
        monthAdapter.submitList(months)
    }

    private fun populateYears() {
        years.clear()
        // Six consecutive years starting at the selected year: 2025 gives 2025 through 2030, so
        // the wheel never offers an earlier year.
        for (year in selectedDate.year until selectedDate.year + 6) {
            years.add(year)
        }
        yearAdapter.submitList(years)
    }

    /**
     * Must be called before the view is created, because the type sets the title and the date sets
     * both the start of the year range and the minimum accepted date.
     */
    fun setSelection(type: String, localDate: LocalDate) {
        selectionType = type
        selectedDate = localDate
        minDate = localDate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation)
        viewBinding = DialogPeriodicDateBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Stretches the dialog window to fill the screen each time the dialog resumes.
        dialog?.window?.also { window ->
            val params = window.attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            window.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the backdrop dismisses the dialog without delivering a date, as the cancel
        // button does.
        viewBinding.contentLayout.setOnClickListener { onCancelClick(it) }
        viewBinding.titleText.text = when (selectionType) {
            "Start" -> {
                "选择起始时间"
            }

            "End" -> {
                "选择结束时间"
            }

            else -> {
                "选择时间"
            }
        }
        viewBinding.cancelButton.setOnClickListener { onCloseClick(it) }
        viewBinding.confirmButton.setOnClickListener { onConfirmClick(it) }
        // Each wheel is a vertical list with a LinearSnapHelper, so scrolling stops with one row
        // centred, and updateSelectedDate reads that row.
        yearLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        viewBinding.yearList.apply {
            layoutManager = yearLayoutManager
            adapter = yearAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateSelectedDate("Year")
                    }
                }
            })
            yearSnapHelper = LinearSnapHelper()
            yearSnapHelper?.attachToRecyclerView(this)
            populateYears()
            yearAdapter.submitList(years)
        }
        monthLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        viewBinding.monthList.apply {
            layoutManager = monthLayoutManager
            adapter = monthAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateSelectedDate("Month")
                    }
                }
            })
            monthSnapHelper = LinearSnapHelper()
            monthSnapHelper?.attachToRecyclerView(this)
            populateMonths()
        }
        dayLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        viewBinding.dayList.apply {
            layoutManager = dayLayoutManager
            adapter = dayAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateSelectedDate("Day")
                    }
                }
            })
            daySnapHelper = LinearSnapHelper()
            daySnapHelper?.attachToRecyclerView(this)
            populateDays()
        }
        // Initial scroll to the preset date. The years start at the selected year, so that is
        // index 0, while month 7 and day 15 land at indexes 6 and 14. When a scroll actually
        // occurs, reaching idle runs updateSelectedDate for that wheel.
        val position = years.indexOf(selectedDate.year)
        if (position != -1) {
            viewBinding.yearList.smoothScrollToPosition(position)
        }
        val monthPosition = months.indexOf(selectedDate.monthValue)
        if (monthPosition != -1) {
            viewBinding.monthList.smoothScrollToPosition(monthPosition)
        }
        val dayPosition = days.indexOf(selectedDate.dayOfMonth)
        if (dayPosition != -1) {
            viewBinding.dayList.smoothScrollToPosition(dayPosition)
        }
    }

    /**
     * Copies the value of the row the snap helper considers centred in the named wheel into
     * selectedDate. An unknown type, a missing centred view or a missing adapter position leaves
     * the date unchanged.
     */
    private fun updateSelectedDate(type: String) {
        when (type) {
            "Year" -> {
                yearLayoutManager?.apply {
                    val centerView = yearSnapHelper?.findSnapView(this)
                    centerView?.let { yearView ->
                        val position = getPosition(yearView)
                        if (position != RecyclerView.NO_POSITION) {
                            selectedDate = selectedDate.withYear(years[position])
                        }
                    }
                }
            }

            "Month" -> {
                monthLayoutManager?.apply {
                    val centerView = monthSnapHelper?.findSnapView(this)
                    centerView?.let { monthView ->
                        val position = getPosition(monthView)
                        if (position != RecyclerView.NO_POSITION) {
                            // withMonth clamps the day to the new month's length, so 31 January
                            // becomes 28 February in a non-leap year.
                            selectedDate = selectedDate.withMonth(months[position])
                        }
                    }
                }
            }

            "Day" -> {
                dayLayoutManager?.apply {
                    val centerView = daySnapHelper?.findSnapView(this)
                    centerView?.let { dayView ->
                        val position = getPosition(dayView)
                        if (position != RecyclerView.NO_POSITION) {
                            selectedDate = selectedDate.withDayOfMonth(days[position])
                        }
                    }
                }
            }

            else -> {}
        }
        // A new year or month can change the number of days, so rebuild the day list
        if (type == "Year" || type == "Month") {
            populateDays()
            val pos = days.indexOf(selectedDate.dayOfMonth)
            if (pos != -1) {
                // Keeps the day wheel on the possibly clamped day; for 28 February that is index
                // 27.
                viewBinding.dayList.smoothScrollToPosition(pos)
            }
        }
    }
}
