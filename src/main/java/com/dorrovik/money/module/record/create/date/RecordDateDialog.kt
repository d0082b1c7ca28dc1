/*
 * A full-screen dialog for picking a date from three vertically snapping lists: year, month and
 * day. The picked LocalDateTime goes to a registered callback when the user confirms. All state
 * lives in selectedDate. setSelectedDate must run before the view is created, because
 * onViewCreated builds the year range around that date and scrolls each list to its parts. When a
 * list's scroll comes to rest, onScrollSettled reads the snapped item and replaces the matching
 * field of selectedDate. A year or month change then rebuilds the day list for the new month
 * length. The time-of-day part of selectedDate is never changed here.
 */
package com.dorrovik.money.module.record.create.date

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
import com.dorrovik.money.databinding.DialogRecordCreateDateBinding
import com.dorrovik.money.helper.LocalDateHelper
import java.time.LocalDateTime

/**
 * 记录日期选择器
 */
class RecordDateDialog : DialogFragment() {

    /**
     * Assigned in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: DialogRecordCreateDateBinding

    /**
     * The snap helpers and layout managers are created in onViewCreated and stay null before it;
     * onScrollSettled does nothing for a list whose pair is still null.
     */
    private var yearSnapHelper             : LinearSnapHelper  ?= null
    private var yearLayoutManager          : LinearLayoutManager ?= null

    private var monthSnapHelper            : LinearSnapHelper  ?= null
    private var monthLayoutManager         : LinearLayoutManager ?= null

    private var daySnapHelper              : LinearSnapHelper  ?= null
    private var dayLayoutManager           : LinearLayoutManager ?= null

    //当前选中日期回调
    private var onDateSelected: ((LocalDateTime) -> Unit)? = null

    //类名
    private val className = RecordDateDialog::class.java.simpleName

    //当前选中的日期
    private var selectedDate : LocalDateTime = LocalDateTime.now(LocalDateHelper.getZoneOffset())

    //右上角关闭按钮(关闭窗口)
    private fun onCloseClick(v: View) {
        // The content layout's click listener also points here, so a tap on that area closes the
        // dialog. Dismissing with state loss allowed avoids the exception a plain dismiss throws
        // once the state has been saved.
        dismissAllowingStateLoss()
    }

    //取消按钮(关闭窗口)
    private fun onDismissClick(v: View) {
        dismissAllowingStateLoss()
    }

    //确认按钮(回调选中的日期)
    private fun onConfirmClick(v: View) {
        Logger.log(className, "SelectedDate=${LocalDateHelper.formatDateTime(selectedDate)}")
        // The dialog stays open after confirming; if no callback was registered, the tap only
        // logs.
        onDateSelected?.invoke(selectedDate)
    }

    //可供选择的年份列表
    private val years = arrayListOf<Int>()
    //可供选择的月份列表
    private val months = arrayListOf<Int>()
    //可供选择的日期列表
    private val days = arrayListOf<Int>()

    //年份适配器
    private val yearAdapter   : RecordDateAdapter by lazy { RecordDateAdapter("年")  }

    //月份适配器
    private val monthAdapter  : RecordDateAdapter by lazy { RecordDateAdapter("月")  }

    //日期适配器
    private val dayAdapter  : RecordDateAdapter by lazy { RecordDateAdapter("日") }

    //更新当前月份的天数
    private fun updateDays() {
        days.clear()
        // Month.length needs the leap flag only for February. For example, February in a leap year
        // has length 29, plus one gives 30, and the exclusive range 1 until 30 yields days 1 to
        // 29.
        val sizeOfDays = selectedDate.month.length(selectedDate.toLocalDate().isLeapYear) + 1
        for (day in 1 until sizeOfDays)  {
            days.add(day)
        }
        try {
            //提交的是同一个列表实例，需要手动刷新
            dayAdapter.submitList(days) {
                dayAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //更新月份
    private fun updateMonths() {
        months.clear()
        // The exclusive upper bound 13 gives the twelve values 1 to 12, which match monthValue.
        for (month in 1 until 13)  {
            months.add(month)
        }
        monthAdapter.submitList(months)
    }

    //更新年份
    private fun updateYears() {
        years.clear()
        // The list holds seven years centred on the selected one; for year Y the range runs from
        // Y-3 up to Y+3 inclusive.
        val sizeOfYears = selectedDate.year + 4
        for (year in (selectedDate.year -  3) until sizeOfYears)  {
            years.add(year)
        }
        yearAdapter.submitList(years)
    }

    /**
     * 设置选中的日期
     */
    fun setSelectedDate(localDateTime: LocalDateTime) {
        // Only stores the value. The lists are built and scrolled from it in onViewCreated, so a
        // call after the view exists neither rebuilds nor moves them.
        this.selectedDate = localDateTime
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the custom dialog theme; it must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //设置动画
        this.dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation)
        // attachToRoot is false because the fragment attaches the returned root view itself.
        viewBinding = DialogRecordCreateDateBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // The window size is applied in onResume, when the dialog window exists, and is set again
        // on every resume.
        dialog?.window?.run {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.contentLayout.setOnClickListener(this::onCloseClick)
        viewBinding.titleText.text = "选择时间"
        viewBinding.cancelButton.setOnClickListener(this::onDismissClick)
        viewBinding.confirmButton.setOnClickListener(this::onConfirmClick)

        //年份选择
        run {
            // Each of the three lists is set up the same way: a vertical layout manager, its
            // adapter, an idle-state scroll listener and a snap helper.
            yearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            viewBinding.yearList.layoutManager = yearLayoutManager
            viewBinding.yearList.adapter = yearAdapter
            viewBinding.yearList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the idle state is handled, so selectedDate changes once per settled
                    // scroll rather than for each frame of a fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //年份已经停止，刷新日(Day)
                        onScrollSettled("Year")
                    }
                }
            })
            // The snap helper keeps an item centred, and onScrollSettled later takes its
            // findSnapView result as the chosen value.
            yearSnapHelper = LinearSnapHelper().apply {
                this.attachToRecyclerView(viewBinding.yearList)
            }
            updateYears()
            yearAdapter.submitList(years)
        }
        //月份选择
        run {
            monthLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            viewBinding.monthList.layoutManager = monthLayoutManager
            viewBinding.monthList.adapter = monthAdapter
            viewBinding.monthList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //月份已经停止，刷新日(Day)
                        onScrollSettled("Month")
                    }
                }
            })
            monthSnapHelper = LinearSnapHelper().apply {
                this.attachToRecyclerView(viewBinding.monthList)
            }
            updateMonths()
        }
        //日期选择
        run {
            dayLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            viewBinding.dayList.layoutManager = dayLayoutManager
            viewBinding.dayList.adapter = dayAdapter
            viewBinding.dayList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //日期已完成
                        onScrollSettled("Day")
                    }
                }
            })
            daySnapHelper = LinearSnapHelper().apply {
                this.attachToRecyclerView(viewBinding.dayList)
            }
            // Builds the day list from the month and year already in selectedDate.
            updateDays()
        }
        //显示选中时间
        years.indexOf(selectedDate.year).takeIf { it != -1 }?.let {
            viewBinding.yearList.smoothScrollToPosition(it)
        }
        months.indexOf(selectedDate.monthValue).takeIf { it != -1 }?.let {
            viewBinding.monthList.smoothScrollToPosition(it)
        }
        days.indexOf(selectedDate.dayOfMonth).takeIf { it != -1 }?.let {
            viewBinding.dayList.smoothScrollToPosition(it)
        }
    }

    //某个Snap停止时刷新
    private fun onScrollSettled(type : String) {
        // The type string picks which list settled; a string other than the three handled ones
        // changes nothing.
        when (type) {
            "Day" -> {
                //日期停止滚动
                dayLayoutManager?.let { lm ->
                    daySnapHelper?.findSnapView(lm)?.let { view ->
                        lm.getPosition(view).takeIf { it != RecyclerView.NO_POSITION }?.run {
                            // The adapter position maps one-to-one onto the backing list, so it is
                            // used directly as an index.
                            days[this]
                        }?.let {
                            // The day list is rebuilt for the current month, so the value is
                            // within that month's length.
                            selectedDate = selectedDate.withDayOfMonth(it)
                        }
                    }
                }
            }
            "Year" -> {
                //年份停止滚动
                yearLayoutManager?.let { lm ->
                    yearSnapHelper?.findSnapView(lm)?.let { view ->
                        lm.getPosition(view).takeIf { it != RecyclerView.NO_POSITION }?.run {
                            years[this]
                        }?.let {
                            // withYear clamps an invalid day, so 29 February moved to a non-leap
                            // year becomes 28 February.
                            selectedDate = selectedDate.withYear(it)
                        }
                    }
                }
            }
            "Month" -> {
                //月份停止滚动
                monthLayoutManager?.let { lm ->
                    monthSnapHelper?.findSnapView(lm)?.let { view ->
                        lm.getPosition(view).takeIf { it != RecyclerView.NO_POSITION }?.run {
                            months[this]
                        }?.let {
                            // withMonth also clamps the day; for example, day 31 moved to April
                            // becomes 30.
                            selectedDate = selectedDate.withMonth(it)
                        }
                    }
                }
            }
        }
        // Only a year or month change can alter the month length, so only those rebuild the days
        // and scroll back to the possibly clamped day.
        if (type == "Year" || type == "Month") {
            updateDays()
            //滚动到当前选中的日
            days.indexOf(selectedDate.dayOfMonth).takeIf { it != -1 }?.run {
                viewBinding.dayList.smoothScrollToPosition(this)
            }
        }
    }

    /**
     * 设置日期选中回调
     */
    fun setOnDateSelected(onDateSelected: (LocalDateTime) -> Unit) {
        // Replaces any earlier callback, so only the last one registered receives the confirmed
        // date.
        this.onDateSelected = onDateSelected
    }

}
