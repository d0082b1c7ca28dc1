/*
 * Shows the income or expense breakdown for one month, one year, or another range. The type, range
 * and date come from the intent and default to expenses, month and the load time. The ViewModel is
 * built from the type and range and loads once selectedTime is posted; this activity observes its
 * total and its list. The list goes to a paging adapter, and the loading page switches between the
 * empty and success views. A changed record inside the shown period shows the loading view again
 * and re-posts the same time to reload.
 */
package com.dorrovik.money.module.statistic

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.money.R
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityStatisticBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.statistic.adapter.StatisticAdapter
import java.time.LocalDateTime

/**
 * 统计界面
 *
 * 1.判断传递过来的参数
 * 2.加载数据
 * 3.展示数据
 *
 */
class StatisticActivity : BaseActivity() {

    //布局
    lateinit var viewBinding: ActivityStatisticBinding

    //ViewModel
    private lateinit var statisticViewModel: StatisticViewModel

    //加载界面
    private var loadingPage: CustomLoadingPage? = null

    //结果显示
    private val statisticAdapter by lazy { StatisticAdapter() }

    //参数 统计的什么类别 支出 / 收入
    private var statisticType = "expenses"

    //参数 统计的时间维度 月 年 / 自定义
    private var dateType = "month"

    //选定的时间
    private var dateTime: LocalDateTime = LocalDateHelper.getLoadTime()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityStatisticBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        //判断传过来的数据
        this.statisticType = intent.getStringExtra("statisticType") ?: "expenses"
        this.dateType = intent.getStringExtra("statisticDateType") ?: "month"
        // The extra must be a LocalDateTime if present; the cast is unchecked against other
        // Serializable types.
        this.dateTime =
            (intent.getSerializableExtra("statisticDateTime") ?: LocalDateHelper.getLoadTime()) as LocalDateTime

        //加载界面
        loadingPage = CustomLoadingPage(this, viewBinding.statisticContent, "暂无交易记录，快去记一笔吧！").also {
            it.showLoadingView()
        }

        //返回键
        viewBinding.statisticHeader.headerBack.setOnClickListener { finish() }

        //标题
        viewBinding.statisticHeader.headerTitle.text = if (statisticType != "income") "支出构成" else "收入构成"

        //图标
        if (statisticType == "income") {
            viewBinding.statisticConstitute.setImageResource(R.drawable.icon_income_constitute)
        } else {
            viewBinding.statisticConstitute.setImageResource(R.drawable.icon_expenses_constitute)
        }

        //金额初始化
        viewBinding.statisticAmount.text = "￥0.00"
        // Only month and year get a formatted date prefix; any other dateType shows just the type
        // label.
        viewBinding.statisticDate.text = when (dateType) {
            "month" -> "${LocalDateHelper.formatMonth(dateTime)}${if (statisticType != "income") "支出" else "收入"}总金额"
            "year" -> "${LocalDateHelper.formatYear(dateTime)}${if (statisticType != "income") "支出" else "收入"}总金额"
            else -> "${if (statisticType != "income") "支出" else "收入"}总金额"
        }

        //初始化viewModel
        statisticViewModel =
            ViewModelProvider(this, StatisticViewModelFactory(statisticType, dateType))[StatisticViewModel::class.java]

        //监听总金额
        statisticViewModel.totalAmount.observe(this) {
            viewBinding.statisticAmount.text = "￥${it}"
        }

        //监听结果
        statisticViewModel.statistics.observe(this) { statistics ->
            if (statistics.isEmpty()) {
                // The empty view displays the no-records message given to CustomLoadingPage above.
                loadingPage?.showEmptyView()
            } else {
                loadingPage?.showSuccessView()
            }
            // submitData suspends, so it is called from the block passed to launchOnIO;
            // PagingData.from wraps the whole list as one static page.
            statisticViewModel.launchOnIO {
                statisticAdapter.submitData(PagingData.from(statistics))
            }
        }

        //初始化日期
        statisticViewModel.selectedTime.postValue(dateTime)

        //监听数据库增删改
        lifecycleScope.launchWhenResumed {
            // launchWhenResumed pauses this collection while the activity is not resumed.
            DatabaseFlow.recordFlow.collect { record ->
                if (record.createTime?.year == dateTime.year && (dateType == "year" || record.createTime?.monthValue == dateTime.monthValue)) {
                    loadingPage?.showLoadingView()
                    statisticViewModel.selectedTime.postValue(dateTime)
                }
            }
        }

        //显示
        viewBinding.statisticResult.adapter = statisticAdapter
        viewBinding.statisticResult.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

}
