/*
 * Shows one month of records as a list of daily bills, under a header with that month's income,
 * expenses and balance. From this screen the user can switch months, delete a record with undo, or
 * open record creation. The shown month is kept in currentDate, and each change is posted to the
 * view model's dateTimeLiveData. The view model replies through previewLiveData, which fills the
 * header, and billListLiveData, which fills the list. Records arriving on DatabaseFlow.recordFlow
 * re-post the current month when they fall in it, so the list reloads.
 */
package com.dorrovik.money.module.main.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.Logger
import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.money.R
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.bean.Record
import com.dorrovik.money.databinding.FragmentRecordListBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.helper.ResourceHelper
import com.dorrovik.money.module.main.home.adapter.DailyBillAdapter
import com.dorrovik.money.module.main.home.dialog.RecordDateDialog
import com.dorrovik.money.module.record.create.RecordCreateActivity
import com.dorrovik.money.utils.formatDecimal
import com.google.android.material.snackbar.Snackbar
import java.time.LocalDateTime

class RecordListFragment : BaseFragment() {

    private val logTag: String = RecordListFragment::class.java.simpleName
    private lateinit var binding: FragmentRecordListBinding
    private lateinit var viewModel: RecordListViewModel
    private var loadingPage: CustomLoadingPage? = null
    /**
     * Only the year and month of this value are compared, so the day and time never decide whether
     * data reloads.
     */
    private var currentDate = LocalDateTime.now(LocalDateHelper.getZoneOffset())
    /**
     * Lazy because requireContext only works once the fragment is attached; the adapter hands the
     * tapped record to deleteRecord.
     */
    private val dailyBillAdapter: DailyBillAdapter by lazy {
        DailyBillAdapter(requireContext()) { record ->
            deleteRecord(record)
        }
    }
    private val recordDateDialog: RecordDateDialog by lazy {
        RecordDateDialog().apply {
            // 设置选择回调
            setOnDateSelectedListener { date ->
                if (currentDate.year != date.year || currentDate.monthValue != date.monthValue) {
                    currentDate = date
                    viewModel.dateTimeLiveData.postValue(date)
                }
                // 关闭对话框
                dismissAllowingStateLoss()
            }
            // 设置日期对话框显示隐藏监听
            setOnVisibilityChangedListener {
                // The listener passes a state string; only "show" swaps in the collapse icon, and
                // any other value restores the expand icon.
                if ("show" == it) {
                    binding.dateMore.setImageResource(R.drawable.icon_common_stow_white)
                } else {
                    binding.dateMore.setImageResource(R.drawable.icon_common_expand_white)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecordListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化加载页面
        loadingPage = CustomLoadingPage(requireActivity(), binding.container, "暂无交易记录，快去记一笔吧！")
        // The loading view stays until the first billListLiveData emission replaces it with the
        // empty view or the list.
        loadingPage?.showLoadingView()
        // 设置选择日期组件
        binding.dateLayout.setOnClickListener {
            showRecordDateDialog()
        }

        // 设置交易明细列表
        binding.resultList.itemAnimator?.changeDuration = 0L
        binding.resultList.adapter = dailyBillAdapter
        binding.resultList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // 监听数据插入
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            DatabaseFlow.recordFlow
                .collect {
                    // Records with no createTime, or from another month, are ignored; re-posting
                    // the unchanged currentDate makes the view model load the month again.
                    if (null != it.createTime && null != it.createTime
                        && currentDate.year == it.createTime?.year
                        && currentDate.monthValue == it.createTime?.monthValue
                    ) {
                        viewModel.dateTimeLiveData.postValue(currentDate)
                    }
                }
        }

        // 设置添加记录的按钮
        binding.createButton.setOnClickListener {
            onAddButtonClick()
        }

        // 设置ViewModel
        viewModel = ViewModelProvider(this)[RecordListViewModel::class.java]
        // This first post starts the load for the month of the current moment.
        viewModel.dateTimeLiveData.postValue(currentDate)
        viewModel.previewLiveData.observe(viewLifecycleOwner) {
            // 更新概览数据
            binding.yearText.text = it.year
            binding.monthText.text = it.month
            binding.incomeAmount.text = it.income.formatDecimal()
            binding.expensesAmount.text = it.expenses.formatDecimal()
            binding.balanceAmount.text = it.balance.formatDecimal()
        }

        // 监听列表变化
        viewModel.billListLiveData.observe(viewLifecycleOwner) {
            // An empty list shows the empty message given to CustomLoadingPage, but it is still
            // submitted so old rows clear.
            if (it.isEmpty()) {
                loadingPage?.showEmptyView()
            } else {
                loadingPage?.hideLoadingView()
            }
            dailyBillAdapter.submitList(it)
        }
    }

    private fun deleteRecord(record: Record) {
        // The callback gets whether the delete succeeded; the undo snackbar appears only on
        // success.
        viewModel.deleteRecord(record) {
            Logger.log(logTag, "删除消费记录: $record")
            if (it) {
                Snackbar.make(
                    binding.container,
                    "已从列表中移除 ${if (record.type == "income") "收入" else "支出"} 为 ${if (record.type == "income") record.income else record.expenses} 的记录！",
                    Snackbar.LENGTH_LONG
                ).setAction(ResourceHelper.getStringById(R.string.revoke)) {
                    // Undo re-inserts the same Record object that was deleted.
                    insertRecord(record)
                }.show()
            }
        }
    }

    private fun insertRecord(record: Record) {
        viewModel.insertRecord(record) {
            Logger.log(logTag, "撤销删除消费记录: $record : $it")
        }
    }

    private fun showRecordDateDialog() {
        // 传递当前选中的日期
        recordDateDialog.apply { currentDate.let { setSelectedDate(it) } }
        if (!requireActivity().isFinishing) {
            // Showing a dialog fragment that is already added throws an IllegalStateException, so
            // an added dialog is only re-flagged to show.
            if (recordDateDialog.isAdded) {
                recordDateDialog.showsDialog = true
            } else {
                recordDateDialog.show(childFragmentManager, "RecordDateDialog")
            }
        }
    }

    /**
     * 记一笔按钮点击监听
     */
    private fun onAddButtonClick() {
        if (!requireActivity().isFinishing) {
            startActivity(
                Intent(requireContext(), RecordCreateActivity::class.java).apply {
                    // Opens RecordCreateActivity with ValueType set to "Empty".
                    putExtra("ValueType", "Empty")
                }
            )
        }
    }

}
