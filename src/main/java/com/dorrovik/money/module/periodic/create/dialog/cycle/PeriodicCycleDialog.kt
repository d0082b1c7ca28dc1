/*
 * Shows a full-screen vertical wheel of the four repeat cycles and reports the one snapped to the
 * centre through onCycleSelected. A caller may preselect with setSelectedCycle; onResume scrolls
 * the wheel to that cycle. On confirm the dialog asks the snap helper which row is centred and
 * maps that adapter position back into cycles. The layout manager and snap helper are created in
 * onViewCreated, so confirm relies on both existing by then.
 */
package com.dorrovik.money.module.periodic.create.dialog.cycle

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
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.databinding.DialogPeriodicCycleBinding
import app.util.Logger

class PeriodicCycleDialog : DialogFragment() {


    private val cycleAdapter: PeriodicCycleAdapter by lazy {
        PeriodicCycleAdapter()
    }

    private lateinit var binding: DialogPeriodicCycleBinding

    private var snapHelper: LinearSnapHelper? = null

    private var layoutManager: LinearLayoutManager? = null

    private val simpleName = PeriodicCycleDialog::class.java.simpleName
    /**
     * Falls back to EveryDay when no cycle is preselected.
     */
    private var selectedCycle: PeriodicCycle = PeriodicCycle.EveryDay
    var onCycleSelected: ((PeriodicCycle) -> Unit)? = null

    /**
     * Submitted to the adapter in this order, so an adapter position indexes straight into this
     * list.
     */
    private val cycles = arrayListOf(
        PeriodicCycle.EveryDay,
        PeriodicCycle.EveryWeek,
        PeriodicCycle.EveryMonth,
        PeriodicCycle.EveryYear
    )

    fun setSelectedCycle(periodicCycle: PeriodicCycle?) {
        // A null argument keeps the current selection instead of clearing it.
        if (periodicCycle == null) return
        selectedCycle = periodicCycle
    }

    /**
     * 取消
     */
    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * 取消
     */
    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        // 获取当前吸附的子视图的位置
        layoutManager?.let {
            snapHelper?.let { snapHelper ->
                snapHelper.findSnapView(it)
                    ?.let { view ->
                        val index = it.getPosition(view)
                        if (index != RecyclerView.NO_POSITION) {
                            selectedCycle = cycles[index]
                        }
                    }
            }
        }

        Logger.instance.log(simpleName, "SelectedType=${selectedCycle.name}")
        // Unlike the cancel paths, this reports the cycle without calling dismiss.
        onCycleSelected?.invoke(selectedCycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    /**
     * DialogFragment creates its dialog before this runs, so the window can already take the enter
     * and exit animations.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // 设置窗口的动画
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation)

        binding = DialogPeriodicCycleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let { window ->
            val attributes = window.attributes
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }

        // A preselected EveryYear gives index 3, so the wheel scrolls to the last row; a cycle not
        // in the list leaves the position unchanged.
        val index = cycles.indexOf(selectedCycle)
        if (index != -1) {
            binding.resultList.smoothScrollToPosition(index)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.contentLayout.setOnClickListener(this::onCancelClick)
        binding.cancelButton.setOnClickListener(this::onCloseClick)

        binding.confirmButton.setOnClickListener(this::onConfirmClick)

        layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        binding.resultList.layoutManager = layoutManager
        binding.resultList.adapter = cycleAdapter

        // Snaps each fling so one row settles in the centre; onConfirmClick reads that row back.
        snapHelper = LinearSnapHelper()
        snapHelper?.attachToRecyclerView(binding.resultList)

        cycleAdapter.submitList(cycles)
    }
}
