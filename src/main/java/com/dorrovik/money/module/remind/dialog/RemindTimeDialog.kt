/*
 * Shows a full-screen time picker made of two snapping vertical lists, hours 0 to 23 and minutes 0
 * to 59, and reports the chosen LocalTime to a listener. onViewCreated wires the buttons, gives
 * each list a LinearLayoutManager and a LinearSnapHelper, and fills both lists. onResume then
 * scrolls each list to the hour and minute held in time, which starts as the current time. On
 * confirm, the row each snap helper holds is read back into time, seconds are cleared, and the
 * result goes to the listener set through setOnTimeSelectedListener.
 */
package com.dorrovik.money.module.remind.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogRemindTimeBinding
import com.dorrovik.money.helper.LocalDateHelper
import app.util.Logger
import java.time.LocalTime

class RemindTimeDialog : DialogFragment() {
    private lateinit var viewBinding: DialogRemindTimeBinding
    private var hourSnapHelper: LinearSnapHelper? = null
    private var hourLayoutManager: LinearLayoutManager? = null
    private var minuteSnapHelper: LinearSnapHelper? = null
    private var minuteLayoutManager: LinearLayoutManager? = null

    /**
     * Set from outside before showing. When it is null, confirm still computes the time but
     * reports it to nobody.
     */
    private var onTimeSelected: ((LocalTime) -> Unit)? = null

    private val classTarget = RemindTimeDialog::class.java.simpleName

    /**
     * Starts at the current time in the app's zone offset and keeps any hour or minute picked in
     * an earlier confirm.
     */
    private var time: LocalTime = LocalTime.now(LocalDateHelper.getZoneOffset())

    /**
     * Filled in order, so an index equals its value, for example hours[14] is 14.
     */
    private val hours = arrayListOf<Int>()
    private val minutes = arrayListOf<Int>()

    private val remindHourAdapter by lazy { RemindTimeAdapter() }
    private val remindMinuteAdapter by lazy { RemindTimeAdapter() }

    private fun onCloseClick(view: View) {
        // dismissAllowingStateLoss closes the dialog even after state was saved, where dismiss
        // would throw.
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        // findSnapView gives the row the snap helper settled on. If no row is found or its
        // position is unknown, the hour in time stays as it was.
        hourLayoutManager?.let { layoutManager ->
            hourSnapHelper?.findSnapView(layoutManager)?.let { view ->
                val position = layoutManager.getPosition(view)
                if (position == RecyclerView.NO_POSITION) return@let
                var hour = hours[position]
                time = time.withHour(hour)
            }
        }
        minuteLayoutManager?.let { layoutManager ->
            minuteSnapHelper?.findSnapView(layoutManager)?.let {view ->
                val position = layoutManager.getPosition(view)
                if (position == RecyclerView.NO_POSITION) return@let
                val minute = minutes[position]
                time = time.withMinute(minute)
            }
        }
        // Drops the seconds left from the initial LocalTime.now, so 14:05:37 becomes 14:05:00.
        time = time.withSecond(0)

        Logger.log(classTarget, "RemindTime=${LocalDateHelper.formatTime(time)}")
        onTimeSelected?.invoke(time)
    }

    private fun fillHours() {
        hours.clear()
        for (index in 0..23) {
            hours.add(index)
        }
    }

    private fun fillMinutes() {
        minutes.clear()
        for (index in 0..59) {
            minutes.add(index)
        }
    }

    fun setOnTimeSelectedListener(onTimeSelected: ((LocalTime) -> Unit)?) {
        this.onTimeSelected = onTimeSelected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.apply {
            setWindowAnimations(R.style.CustomDialogFragmentAnimation)
        }
        viewBinding = DialogRemindTimeBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Stretches the dialog window to the full screen width and height.
        if (dialog != null && dialog?.window != null) {
            val params = dialog?.window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.MATCH_PARENT
            dialog?.window?.attributes = params
        }

        // The lists are filled in onViewCreated, which runs before onResume, so indexOf finds the
        // value; -1 would only come from an empty list.
        val hourIndex = hours.indexOf(time.hour)
        if (hourIndex != -1) {
            viewBinding.remindTimeHour.smoothScrollToPosition(hourIndex)
        }

        val minuteIndex = minutes.indexOf(time.minute)
        if (minuteIndex != -1) {
            viewBinding.remindTimeMinute.smoothScrollToPosition(minuteIndex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.container.setOnClickListener {
            onCloseClick(it)
        }

        viewBinding.remindTimeCancel.setOnClickListener {
            onCancelClick(it)
        }

        viewBinding.remindTimeConfirm.setOnClickListener {
            onConfirmClick(it)
        }

        // Each list needs its own layout manager and snap helper, because onConfirmClick asks each
        // pair which row is snapped.
        hourLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        viewBinding.remindTimeHour.layoutManager = hourLayoutManager
        viewBinding.remindTimeHour.adapter = remindHourAdapter
        hourSnapHelper = LinearSnapHelper().also {
            it.attachToRecyclerView(viewBinding.remindTimeHour)
        }
        // fillHours clears the list first, so a second onViewCreated does not duplicate entries.
        fillHours()
        remindHourAdapter.submitList(hours)

        minuteLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        viewBinding.remindTimeMinute.layoutManager = minuteLayoutManager
        viewBinding.remindTimeMinute.adapter = remindMinuteAdapter
        minuteSnapHelper = LinearSnapHelper().also {
            it.attachToRecyclerView(viewBinding.remindTimeMinute)
        }
        fillMinutes()
        remindMinuteAdapter.submitList(minutes)
    }
}
