/*
 * Shows a full-screen month picker: a year label with decrease and increase arrows above a grid of
 * month names from a string array. Two dates are kept: selectedDateTime, set by
 * insertSelectedDate, decides which month is highlighted, and localDateTime is the year being
 * browsed and the value that gets reported. Changing the year refreshes the grid, so the highlight
 * appears only when the browsed year equals the selected year. Tapping a month writes it into
 * localDateTime and passes the result to monthChangedListener, and the dialog stays open until the
 * outer container is tapped.
 */
package com.dorrovik.money.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.dorrovik.money.R
import com.dorrovik.money.helper.SourceHelper
import com.dorrovik.money.helper.TimeHelper
import java.time.LocalDateTime

class RecordMonthDialog : DialogFragment(){

    /**
     * Starts at the current time in TimeHelper.zoneOffset, and callers replace it through
     * insertSelectedDate.
     */
    var selectedDateTime: LocalDateTime = LocalDateTime.now(TimeHelper.zoneOffset)
    /**
     * Starts at the current date and is not touched by insertSelectedDate, so the grid opens on
     * the current year even when a different year is selected.
     */
    var localDateTime: LocalDateTime = LocalDateTime.now(TimeHelper.zoneOffset)

    var monthChangedListener: ((LocalDateTime) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation)
        return inflater.inflate(R.layout.dialog_record_month, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ConstraintLayout>(R.id.cl_record_month_container)
            .setOnClickListener {
                dismissAllowingStateLoss()
            }
        view.findViewById<TextView>(R.id.tv_record_year_value)
            .text = localDateTime.year.toString()
        // Each year button calls notifyDataSetChanged on this adapter, so every cell recomputes
        // its highlight against the new browsed year.
        val monthAdapter = MonthAdapter()
        view.findViewById<GridView>(R.id.gv_record_month_group)
            .adapter = monthAdapter
        view.findViewById<ImageView>(R.id.iv_record_year_reduce)
            .setOnClickListener {
                // minusYears keeps the month and day, clamping where needed, so 29 February
                // becomes 28 February.
                localDateTime = localDateTime.minusYears(1)
                monthAdapter.notifyDataSetChanged()
                view.findViewById<TextView>(R.id.tv_record_year_value)
                    .text = localDateTime.year.toString()
            }
        view.findViewById<ImageView>(R.id.iv_record_year_increase)
            .setOnClickListener {
                localDateTime = localDateTime.plusYears(1)
                monthAdapter.notifyDataSetChanged()
                view.findViewById<TextView>(R.id.tv_record_year_value)
                    .text = localDateTime.year.toString()
            }
    }

    override fun onResume() {
        super.onResume()
        if (dialog != null && dialog?.window != null) {
            var dialogWindowLayoutParams: WindowManager.LayoutParams? = null
            dialog?.window?.let {
                dialogWindowLayoutParams = it.attributes
            }
            dialogWindowLayoutParams?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            dialogWindowLayoutParams?.let {
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            dialog?.window?.attributes = dialogWindowLayoutParams
        }
    }

    /**
     * Changes only the highlight. localDateTime and the year label are left as they are.
     */
    fun insertSelectedDate(localDateTime: LocalDateTime){
        this.selectedDateTime = localDateTime
    }


    /**
     * Holds the month TextView in the cell's tag, so recycled cells skip findViewById.
     */
    class ViewHolder{
        var monthView: TextView?=null
    }

    inner class MonthAdapter: BaseAdapter(){
        /**
         * Loaded once when the adapter is built, and its size sets the cell count. Position p
         * stands for month p+1, and withMonth rejects any value outside 1..12.
         */
        private val months: Array<String>

        init {
            months = SourceHelper.requestStringArray(R.array.month_name)
        }

        override fun getCount(): Int {
            return months.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Reuses currentView when the grid passes one, otherwise inflates a new cell and tags it
         * with a fresh holder.
         */
        override fun getView(currentPosition: Int, currentView: View?, parent: ViewGroup?): View? {
            var holder: ViewHolder
            val view: View
            if (currentView == null){
                view = LayoutInflater.from(parent?.context).inflate(R.layout.item_record_month, parent, false)
                holder = ViewHolder()
                holder.monthView = view?.findViewById(R.id.tv_record_month_name)
                view?.tag = holder
            }else{
                view = currentView
                holder = view.tag as ViewHolder
            }

            holder.monthView?.text = months[currentPosition]

            // Highlight only the selected month within the displayed year
            holder.monthView?.isSelected = selectedDateTime.year == localDateTime.year && selectedDateTime.monthValue == currentPosition+1

            // The listener is replaced on each bind so it captures this cell's position, for
            // example position 2 sets month 3 on the browsed year. withMonth clamps the day, so a
            // date on 31 January becomes the last day of February. selectedDateTime is not updated
            // here, so the highlight does not move.
            holder.monthView?.setOnClickListener {
                localDateTime = localDateTime.withMonth(currentPosition+1)
                monthChangedListener?.invoke(localDateTime)
            }

            return view
        }

    }

}
