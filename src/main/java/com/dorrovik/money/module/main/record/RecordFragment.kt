/*
 * Shows one month's bills in a list, under a header with the year, month, income, expenses and
 * balance, using a RecordViewModel. The chosen month is kept in localDateTime, and the fragment
 * posts it to dateTimeMutableLiveData. It then redraws from billsLiveData and previewLiveData. The
 * month is posted again when the month dialog picks a new month, or when DatabaseLiveData reports
 * a record from the month on screen. A loading page covers the result area after each post until
 * the bills arrive.
 */
package com.dorrovik.money.module.main.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.adapter.BillAdapter
import com.dorrovik.money.bean.model.Bill
import com.dorrovik.money.dialog.RecordMonthDialog
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.liveData.DatabaseLiveData
import com.dorrovik.money.module.record.RecordActivity
import com.dorrovik.money.utils.format
import com.dorrovik.money.widget.LoadingPage
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.time.LocalDateTime

class RecordFragment : Fragment() {

    /**
     * Built once, on first open. The listener sets localDateTime before posting, so later database
     * events are compared against the new month.
     */
    private val recordMonthDialog: RecordMonthDialog by lazy {
        RecordMonthDialog().apply {
            this.setMonthChangedListener {
                loadingPage?.showLoadingView()
                localDateTime = it;
                recordViewModel.dateTimeMutableLiveData.postValue(it)
                dismissAllowingStateLoss()
            }
        }
    }

    private lateinit var recordViewModel: RecordViewModel // 记录界面数据
    private var loadingPage: LoadingPage? = null // 加载页面

    /**
     * Only the year and month of this value are ever read, and it starts at the current time in
     * TimeHelper's zone offset.
     */
    private var localDateTime: LocalDateTime = LocalDateTime.now(TimeHelper.getZoneOffset())

    // Record数据列表
    private var bills = ArrayList<Bill>()

    // RecycleView适配器
    private val billAdapter by lazy {
        // The adapter is given this same list object, so the observer must change bills in place
        // and never replace it.
        BillAdapter(bills)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 创建和设置loadingPage
        val activity: Activity = requireActivity()
        val constraintLayout: ConstraintLayout = view.findViewById(R.id.cl_record_result)
        loadingPage = LoadingPage(
            _activity = activity,
            _attachView = constraintLayout,
            _loadingEmptyHint = "暂无交易记录，快去记一笔吧！"
        )
        loadingPage?.showLoadingView()

        // Scoped to this fragment, not to the activity.
        recordViewModel = ViewModelProvider(this).get(RecordViewModel::class.java)

        recordViewModel.billsLiveData.observe(viewLifecycleOwner, Observer {
            // An empty month switches the loading page to the empty hint. Otherwise the page is
            // hidden so the list shows.
            if (it.isEmpty()){
                loadingPage?.loadingEmpty()
            }else{
                loadingPage?.hideLoadingView()
            }
            // 数据刷新
            bills.clear()
            bills.addAll(it)
            // Redraws every row, because the whole list was swapped out.
            billAdapter.notifyDataSetChanged()
        })

        recordViewModel.previewLiveData.observe(viewLifecycleOwner, Observer {
            // 数据刷新
            view.findViewById<TextView>(R.id.tv_record_header_year).apply { this.text = it.year }
            view.findViewById<TextView>(R.id.tv_record_header_month).apply { this.text = it.month }

            view.findViewById<TextView>(R.id.tv_record_header_income).apply { this.text = format(it.income) }
            view.findViewById<TextView>(R.id.tv_record_header_expenses).apply { this.text = format(it.expenses) }
            view.findViewById<TextView>(R.id.tv_record_header_balance).apply { this.text = format(it.balance) }
        })
        // Starts the first load for the current month, which the observers above receive.
        recordViewModel.dateTimeMutableLiveData.postValue(localDateTime)

        DatabaseLiveData.recordMutableLiveData.observe(viewLifecycleOwner, Observer {
            val year = localDateTime.year
            val recordYear = it.createTime?.year
            // A record whose createTime is null gives a null year, which never equals the Int
            // year, so it is ignored. Records from other months are ignored too, so only the shown
            // month reloads.
            if (year == recordYear && localDateTime.monthValue == it.createTime?.monthValue) {
                loadingPage?.showLoadingView()
                recordViewModel.dateTimeMutableLiveData.postValue(localDateTime)
            }
        })

        view.findViewById<TextView>(R.id.tv_record_header_month).apply {
            // 日期选择器
            this.setOnClickListener {
                showDatePickerView()
            }
        }

        view.findViewById<FloatingActionButton>(R.id.fa_record_create).apply {
            // 新建交易
            this.setOnClickListener {
                // Skips opening the new-record screen while the host activity is finishing.
                if (!requireActivity().isFinishing) startActivity(Intent(requireContext(), RecordActivity::class.java))
            }
        }

        view.findViewById<RecyclerView>(R.id.rv_record_result).apply {
            this.adapter = billAdapter
        }

        view.findViewById<RecyclerView>(R.id.rv_record_result).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
    }

    /**
     * 展示日期选择器
     */
    private fun showDatePickerView() {
        // 数据初始化
        recordMonthDialog.insertSelectedDate(localDateTime)

        // 日期选择器
        requireActivity().apply {
            if (!isFinishing) {
                // A dialog that is already added is only told to show itself again. This keeps
                // show from adding the same fragment a second time.
                if (recordMonthDialog.isAdded) {
                    recordMonthDialog.setShowsDialog(true)
                } else {
                    recordMonthDialog.show(childFragmentManager, "RecordMonthDialog")
                }
            }
        }
    }
}
