/*
 * Shows one month's income analysis from a ChartViewModel that is scoped to the parent fragment,
 * so sibling chart fragments under the same parent read the same data. onViewCreated first obtains
 * that view model, then registers four LiveData observers tied to viewLifecycleOwner: analyse
 * fills the summary texts, dailyCollects builds a line chart, incomeCategory builds a pie chart
 * and the "more" button's visibility, and incomeRecords feeds a paged ranking list. The view
 * binding is inflated lazily with the activity's inflater and its root is what onCreateView
 * returns.
 */
package com.dorrovik.money.module.main.chart.income

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.basic.widget.chart.line.LineData
import com.dorrovik.basic.widget.chart.line.LineDataSet
import com.dorrovik.basic.widget.chart.pie.PieData
import com.dorrovik.money.adapter.AnalyseAdapter
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.databinding.FragmentChartIncomeBinding
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.main.chart.ChartViewModel
import com.dorrovik.money.module.statistic.StatisticActivity
import com.dorrovik.money.utils.dpToPx
import com.dorrovik.money.utils.formatDecimal

/**
 * 统计首页-收入图表视图
 * 实现图表数据收集和图表绘制工作
 *
 */
class ChartIncomeFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated from requireParentFragment(), which throws if this fragment has no
     * parent fragment; reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chartViewModel: ChartViewModel

    //创建适配器懒加载对象
    private val incomeAnalyseAdapter by lazy { AnalyseAdapter() }

    //构建FragmentChartIncomeLayout布局viewBinding懒加载对象
    private val viewBinding by lazy { FragmentChartIncomeBinding.inflate(LayoutInflater.from(requireActivity())) }

    /**
     * 创建图表视图-收入Fragment视图
     * @return View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = viewBinding.root

    /**
     * 收入图表视图视图创建完成数据绑定和适配器注册
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //调用基类的onViewCreated生命周期方法
        super.onViewCreated(view, savedInstanceState)

        //从父Fragment中获取共享的ViewModel
        chartViewModel = ViewModelProvider(
            requireParentFragment()
        )[ChartViewModel::class.java]

        //注册分析实体类监听完成趋势分析数据绑定
        chartViewModel.analyse.observe(viewLifecycleOwner) { value ->
            //收入数据分析标题数据绑定
            viewBinding.incomeTrendTitle.text = "${value.titleValue}收入趋势"
            //收入数据最大值数据绑定
            viewBinding.maximumSingleAmount.text = value.incomeMaximum.formatDecimal()
            //收入数据平均值数据绑定
            viewBinding.averageDailyAmount.text = value.incomeAverage.formatDecimal()
            //收入数据涨幅数据绑定
            viewBinding.increaseOverAmount.text = value.incomeIncrease.formatDecimal()
        }

        //注册每日统计集合数据监听完成图表预览数据绑定
        chartViewModel.dailyCollects.observe(viewLifecycleOwner) { value ->
            //创建收入数据集合
            val incomes = arrayListOf<Double>().apply {
                //过滤无效时间天数据
                value.filter { item ->
                    !item.title.isNullOrEmpty()
                }.forEach { item ->
                    add(item.income)
                }
            }
            //构建收入线状图数据集合
            val incomeLineDataSet = LineDataSet(incomes, "收入").apply {
                // The incomes in this data set skip every daily collect whose title is null or
                // empty, so the list can be shorter than the month: 31 collects with 3 untitled
                // ones give 28 values, in their original order.
                lineColor = Color.parseColor("#FFF4616C")
                // Sizes are given in dp and converted to pixels through dpToPx, then to Float
                // because the chart properties are Float.
                lineStrokeWidth = 1.2f.dpToPx().toFloat()
                pointOuterRadius = 2.8f.dpToPx().toFloat()
                pointInnerRadius = 1.2f.dpToPx().toFloat()
                // The filled area is switched off here, so its colour on the next line only
                // matters if this flag is turned on.
                drawFilledArea = false
                filledAreaColor = Color.parseColor("#FFF8FAFB")
                drawValueEnable = false
                // Per-point value labels are off while the max-value flag is on, leaving only the
                // maximum-value option enabled among the value labels.
                drawMaxValueEnable = true
            }
            //构建收入线状图数据对象
            val lineData = LineData(arrayListOf(incomeLineDataSet)).apply {
                // Text margin and size for the x axis use the same dp-to-pixel conversion as the
                // line data set.
                xAxisTextMargin = 8f.dpToPx().toFloat()
                xAxisTextSize = 10f.dpToPx().toFloat()
                xAxisTextColor = Color.parseColor("#FF989DA9")
                pointTextSize = 8f.dpToPx().toFloat()
                pointTextColor = Color.parseColor("#FF32374E")
                //X轴刻度格式化为两位日期
                xAxisValueFormat = {
                    val day = it.toInt()
                    buildString {
                        // Pads single-digit days with a leading zero: day 5 gives "05日" and day 12
                        // gives "12日". The value is first truncated by toInt(), so 7.9 becomes day
                        // 7.
                        if (day < 10) append('0')
                        append(day)
                        append('日')
                    }
                }
                // The coordinate count is the length of the loaded month, for example 29 for
                // February of a leap year. It does not depend on how many incomes survived the
                // title filter above.
                xAxisCoordinateCount = LocalDateHelper.getLoadTime().toLocalDate().lengthOfMonth()
            }
            //绑定预览图表收入折线图数据
            viewBinding.incomePreviewResult.setLineData(lineData)
        }

        //注册收入结构分析数据监听完成图表预览数据绑定
        chartViewModel.incomeCategory.observe(viewLifecycleOwner) {
            //判断集合数据是否完成
            if (it?.pieDataEntries.isNullOrEmpty()) {
                //收入结构分析数据不存在隐藏更多按钮
                viewBinding.incomeStructureMore.visibility = View.GONE
            } else {
                //收入结构分析数据存在显示更多按钮
                viewBinding.incomeStructureMore.visibility = View.VISIBLE
            }

            // A null category stops here, after the button was hidden. A null entry list builds no
            // PieData, so the pie chart keeps whatever it showed before. An empty but non-null
            // list still builds PieData and binds it, even though the button is hidden.
            it?.let { category ->
                category.pieDataEntries?.apply {
                    //收入结构分析饼状图数据对象实例化
                    PieData(
                        this,
                        "收入",
                        category.totalValue.toString()
                    ).apply {
                        //设置中心文字的外边距
                        pieChartCenterTextMargin = 2f.dpToPx().toFloat()
                        //设置中心金额文字的绘制样式
                        pieChartAmountPaintTextSize = 16f.dpToPx().toFloat()
                        // Centre amount and centre type text use the same colour value but
                        // separate sizes, 16dp and 12dp.
                        pieChartAmountPaintTextColor = Color.parseColor("#FF32374E")
                        //设置中心类型文字的绘制样式
                        pieChartTypePaintTextSize = 12f.dpToPx().toFloat()
                        pieChartTypePaintTextColor = Color.parseColor("#FF32374E")
                        //设置图例圆点半径
                        pieChartLegendRadius = 4f.dpToPx().toFloat()
                        //设置图例圆点与文本之间的外边距
                        pieChartLegendTextMargin = 6f.dpToPx().toFloat()
                        //设置图例文本的绘制样式
                        pieChartLegendTextPaintTextSize = 12f.dpToPx().toFloat()
                        pieChartLegendTextPaintTextColor = Color.parseColor("#FF989DA9")
                        //设置图例条目的宽度
                        pieChartLegendWidth = 52f.dpToPx().toFloat()
                        //设置图例条目的高度
                        pieChartLegendHeight = 24f.dpToPx().toFloat()
                        //设置扩展线的线宽
                        pieChartExtendStrokeWidth = 1f.dpToPx().toFloat()
                        //设置扩展线拐点的 x 方向距离
                        pieChartExtendInflectionX = 6f.dpToPx().toFloat()
                        //设置扩展线拐点的 y 方向距离
                        pieChartExtendInflectionY = 8f.dpToPx().toFloat()
                        //设置扩展线的长度
                        pieChartExtendLineWidth = 14f.dpToPx().toFloat()
                        //设置扩展线与其数值的间距
                        pieChartValueMargin = 4f.dpToPx().toFloat()
                        //设置区域数值文本的绘制样式
                        pieChartAreaValueTextSize = 14f.dpToPx().toFloat()
                        // setPieData runs inside the apply block, so every style property above is
                        // already set on this PieData when the chart receives it.
                        pieChartAreaValueTextColor = Color.parseColor("#FF32374E")
                        //绑定预览图表收入结构分析饼状图
                        viewBinding.incomeStructureResult.setPieData(this)
                    }
                }
            }
        }

        //注册收入集合列表监听完成图表预览数据绑定
        chartViewModel.incomeRecords.observe(viewLifecycleOwner) {
            // A non-empty list is wrapped by PagingData.from as one static page and submitted from
            // a coroutine started by the view model's launchOnIO. An empty list only swaps
            // visibility, so the adapter keeps the previous list while it is hidden.
            if (it.isNotEmpty()) {
                //不为空让空布局消失
                viewBinding.incomeRankingEmpty.visibility = View.GONE
                //收入列表不为空就显示
                viewBinding.incomeRankingResult.visibility = View.VISIBLE
                //在协程中提交分页数据
                chartViewModel
                    .launchOnIO {
                        //绑定适配器数据
                        incomeAnalyseAdapter
                            .submitData(
                                PagingData.from(
                                    it
                                )
                            )
                    }
            } else {
                //如果为空就让EmptyLayout显示
                viewBinding.incomeRankingEmpty.visibility = View.VISIBLE
                //收入列表让它消失
                viewBinding.incomeRankingResult.visibility = View.GONE
            }
        }

        //注册收入结构分析数据点击事件
        viewBinding.incomeStructureMore.setOnClickListener {
            //如果Activity有效就启动统计Activity
            if (requireActivity().isFinishing.not()) {
                // Opens StatisticActivity with three extras: income as the type, month as the date
                // type and the loaded time. These are the only data this intent carries.
                Intent(requireContext(), StatisticActivity::class.java).apply {
                    putExtra("statisticType", "income")
                    putExtra("statisticDateType", "month")
                    putExtra("statisticDateTime", LocalDateHelper.getLoadTime())
                    // startActivity is called on the host activity, and only when the activity is
                    // not finishing, so taps made while it is closing do nothing.
                    requireActivity().startActivity(
                        this
                    )
                }
            }
        }
        //RecyclerView适配器与布局管理器注册
        viewBinding.incomeRankingResult.apply {
            // The adapter is attached at the end of onViewCreated. LiveData delivers to these
            // observers only once the view lifecycle is at least STARTED, so the adapter is
            // already in place before the first submitData.
            adapter = incomeAnalyseAdapter
            // A vertical list that is not reversed, so the ranking shows in the order the records
            // arrive.
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
        }
    }
}
