/*
 * Builds the annual bill screen: it shows a loading page, gets the activity-scoped
 * AnnualBillViewModel, registers LiveData observers, wires the scroll listener and ranking lists,
 * and only then asks the ViewModel to load the year of currentTime. Each observer turns one
 * ViewModel stream into one area of the screen: the yearly totals, a twelve-slot line chart of
 * monthly income and expenses, trend figures, income and expense pie charts, and two ranking lists
 * fed through paging adapters. The loading page is hidden only when the yearly totals arrive.
 * While the page scrolls, the header fades from transparent to white and the title from white to
 * black over the first 255 pixels.
 */
package com.dorrovik.money.module.bill

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.basic.widget.CustomLoadingPage
import com.dorrovik.basic.widget.chart.line.LineData
import com.dorrovik.basic.widget.chart.line.LineDataSet
import com.dorrovik.basic.widget.chart.pie.PieData
import com.dorrovik.money.R
import com.dorrovik.money.adapter.AnalyseAdapter
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityAnnualBillBinding
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.utils.dpToPx
import com.dorrovik.money.utils.formatDecimal
import app.util.Logger
import java.time.LocalDateTime

class AnnualBillActivity: BaseActivity() {

    /**
     * Assigned in onCreate before any other member touches a view, so every observer and the
     * scroll handler depend on onCreate having run first.
     */
    private lateinit var viewBinding: ActivityAnnualBillBinding

    private lateinit var annualBillViewModel: AnnualBillViewModel

    /**
     * Nullable so the observers can call it with ?. ; it is created in onCreate and hidden only by
     * the cachedCollectLive observer.
     */
    private var loadingPage: CustomLoadingPage? = null

    /**
     * Captured once when the activity is constructed, using the zone offset from LocalDateHelper,
     * so the year passed to the ViewModel stays fixed for this instance even if it stays open past
     * midnight on the last day of a year.
     */
    private val currentTime: LocalDateTime = LocalDateTime.now(LocalDateHelper.getZoneOffset())

    /**
     * Income and expenses each get their own adapter instance, so submitting data to one list
     * never replaces the other list's contents.
     */
    private val incomeAnalyseAdapter: AnalyseAdapter by lazy { AnalyseAdapter() }

    private val expensesAnalyseAdapter: AnalyseAdapter by lazy { AnalyseAdapter() }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityAnnualBillBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Shown at once and covers layoutRoot until the annual totals observer calls
        // hideLoadingView.
        loadingPage = CustomLoadingPage(this, viewBinding.layoutRoot, "暂无收支记录，快去记一笔吧！").apply {
            showLoadingView()
        }

        // The provider is scoped to this activity, and the assignment must come before
        // observeViewModel, which reads annualBillViewModel.
        annualBillViewModel = ViewModelProvider(this).get(AnnualBillViewModel::class.java)
        /**
         * 注册观察者
         */
        observeViewModel()
        // The listener passes every scroll value on, but updateToolbarAlpha uses only scrollY.
        viewBinding.annualBillScroll.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            updateToolbarAlpha(view, scrollX, scrollY, oldScrollX, oldScrollY)
        }

        /**
         * 初始化收入排行结果列表
         */
        viewBinding.incomeRankingResult.adapter = incomeAnalyseAdapter
        viewBinding.incomeRankingResult.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        /**
         * 初始化支出排行结果列表
         */
        viewBinding.expensesRankingResult.adapter = expensesAnalyseAdapter
        viewBinding.expensesRankingResult.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Called last, so the observers are registered and both ranking lists have their adapters
        // and layout managers before any result is produced.
        annualBillViewModel.initialAnnualBillValue(currentTime)
    }

    /**
     * 观察 ViewModel 发送的数据
     */
    private fun observeViewModel() {
        // A null collect falls back to 0.0 for each field. The balance is income minus expenses,
        // e.g. 5000.0 and 3200.5 give "1799.5". These three use plain Double.toString, whereas the
        // trend figures go through formatDecimal.
        annualBillViewModel.cachedCollectLive.observe(this) { annualCollect ->
            viewBinding.annualBillIncomeAmount.text = (annualCollect?.income ?: .0).toString()// 年度收入
            viewBinding.annualBillExpensesAmount.text = (annualCollect?.expenses ?: .0).toString()// 年度支出
            viewBinding.annualBillBalanceAmount.text = ((annualCollect?.income ?: .0) - (annualCollect?.expenses ?: .0)).toString()// 年度结余
            loadingPage?.hideLoadingView()
        }

        // Income and expense values are added in the same step, so the two series always have
        // equal length. A month whose title is null or empty adds no point to either series, so a
        // year can yield fewer than twelve points.
        annualBillViewModel.monthCollectsLive.observe(this) { monthCollectList ->
            val collectIncome = arrayListOf<Double>()
            val collectExpend = arrayListOf<Double>()
            // 按年度统计数据，无标题则跳过该月
            monthCollectList.forEach { collect ->
                collect.title?.let {
                    if (it.isNotEmpty()) {
                        collectIncome.add(collect.income)
                        collectExpend.add(collect.expenses)
                    }
                }
            }

            /**
             * 年度收支预览折线图数据设置流程
             */
            val incomeLineDataSet = LineDataSet(collectIncome, "收入").apply {
                lineColor = Color.parseColor("#FFF4616C")          // 设置线条颜色
                lineStrokeWidth = 1.2f.dpToPx().toFloat()                         // 设置线条宽度（单位：像素）
                pointOuterRadius = 2.8f.dpToPx().toFloat()                      // 设置点的外半径（单位：像素）
                pointInnerRadius = 1.2f.dpToPx().toFloat()                      // 设置点的内半径（单位：像素）
                drawFilledArea = false                        // 是否绘制线下方的填充区域
                filledAreaColor = Color.parseColor("#FFF8FAFB")                      // 线下方填充区域的填充色
                drawValueEnable = false                       // 是否绘制数据点的值
                drawMaxValueEnable = true                     // 是否在最大值处绘制值
            }
            val expendLineDataSet = LineDataSet(collectExpend, "支出").apply {
                lineColor = Color.parseColor("#FF3EB575")          // 设置线条颜色
                lineStrokeWidth = 1.2f.dpToPx().toFloat()                         // 设置线条宽度（单位：像素）
                pointOuterRadius = 2.8f.dpToPx().toFloat()                      // 设置点的外半径（单位：像素）
                pointInnerRadius = 1.2f.dpToPx().toFloat()                      // 设置点的内半径（单位：像素）
                drawFilledArea = false                        // 是否绘制线下方的填充区域
                filledAreaColor = Color.parseColor("#FFF8FAFB")                      // 线下方填充区域的填充色
                drawValueEnable = false                       // 是否绘制数据点的值
                drawMaxValueEnable = true                     // 是否在最大值处绘制值
            }
            // The income set is first in the list and the expense set second; both are drawn on
            // one chart.
            val lineData = LineData(arrayListOf(incomeLineDataSet, expendLineDataSet)).apply {
                xAxisTextMargin = 8.0f.dpToPx().toFloat()                  // 设置X轴坐标下方文本上下外边距（单位：像素）
                xAxisTextSize = 10.0f.dpToPx().toFloat()                   // 设置X轴坐标下方文本字号大小（单位：像素）
                xAxisTextColor = Color.parseColor("#FF989DA9")                 // 设置X轴坐标下方文本颜色
                pointTextSize = 8.0f.dpToPx().toFloat()                            // 设置点上方的文本字号大小（单位：像素）
                pointTextColor = Color.parseColor("#FF32374E")                          // 设置坐标点上方文本颜色

                // Values below 10 get a leading zero before the suffix is added, e.g. 3 becomes
                // "03月" and 11 becomes "11月".
                xAxisValueFormat = {
                    StringBuilder().apply {
                        if (it < 10) {
                            append(0)
                        }
                        append(it)
                        append("月")
                    }.toString()
                }  // 自定义X轴刻度格式
                // Fixed at twelve slots whatever the number of points, so a year with skipped
                // months still has a full twelve-slot axis.
                xAxisCoordinateCount = 12               // 自定义X轴坐标数量
            }

            viewBinding.annualBillPreviewResult.setLineData(lineData)
        }

        // Each of the six figures falls back to 0.0 on a null analysis and is always formatted
        // with formatDecimal.
        annualBillViewModel.incomeAnalyseLive.observe(this) {
            viewBinding.includeIncomeTrend.incomeTrendMaximumAmount.text = (it?.incomeMaximum ?: .0).formatDecimal()
            viewBinding.includeIncomeTrend.incomeTrendAverageAmount.text = (it?.incomeAverage ?: .0).formatDecimal()
            viewBinding.includeIncomeTrend.incomeTrendIncreaseAmount.text = (it?.incomeIncrease ?: .0).formatDecimal()

            viewBinding.includeExpensesTrend.expensesTrendMaximumAmount.text = (it?.expensesMaximum ?: .0).formatDecimal()
            viewBinding.includeExpensesTrend.expensesTrendAverageAmount.text = (it?.expensesAverage ?: .0).formatDecimal()
            viewBinding.includeExpensesTrend.expensesTrendIncreaseAmount.text = (it?.expensesIncrease ?: .0).formatDecimal()
        }

        // The "more" view is hidden for a null or empty entry list. The chart is updated only when
        // the list is non-null, so an empty list still reaches setPieData, while a null value
        // leaves the previous chart in place.
        annualBillViewModel.incomeStructureLive.observe(this) { categoryCollect ->
            if (categoryCollect?.pieDataEntries.isNullOrEmpty()) {
                viewBinding.incomeStructureMore.visibility = View.GONE
            } else {
                viewBinding.incomeStructureMore.visibility = View.VISIBLE
            }
            categoryCollect?.pieDataEntries?.let {
                val pieData = PieData(
                    it,                              // 数据
                    "收入",                    // 中间文字
                    categoryCollect.totalValue.toString(),                 // 中间金额
                ).apply {
                    // 设置中间分类文字与金额之间的距离
                    pieChartCenterTextMargin = 2.0f.dpToPx().toFloat()
                    pieChartAmountPaintTextSize = 16f.dpToPx().toFloat()                // 设置金额文字大小
                    pieChartAmountPaintTextColor = Color.parseColor("#FF32374E")                  // 设置金额文字颜色
                    pieChartTypePaintTextSize = 12f.dpToPx().toFloat()                  // 设置分类文字大小
                    pieChartTypePaintTextColor = Color.parseColor("#FF32374E")                   // 设置分类文字颜色
                    pieChartLegendRadius = 4.0f.dpToPx().toFloat()                         // 设置图例圆角
                    pieChartLegendTextMargin = 6.0f.dpToPx().toFloat()              // 设置图例与文字间距
                    pieChartLegendTextPaintTextSize = 12.0f.dpToPx().toFloat()        // 设置图例文字大小
                    pieChartLegendTextPaintTextColor = Color.parseColor("#FF989DA9")      // 设置图例文字颜色
                    pieChartLegendWidth = 52.0f.dpToPx().toFloat()                        // 设置图例宽度
                    pieChartLegendHeight = 24.0f.dpToPx().toFloat()                       // 设置图例高度
                    pieChartExtendStrokeWidth = 1.0f.dpToPx().toFloat()               // 设置引导线宽度
                    pieChartExtendInflectionX = 6.0f.dpToPx().toFloat()             // 设置引导线第一段X轴长度
                    pieChartExtendInflectionY = 8.0f.dpToPx().toFloat()             // 设置引导线第一段Y方向起始位置
                    pieChartExtendLineWidth = 14.0f.dpToPx().toFloat()              // 设置引导线水平长度
                    pieChartValueMargin = 4.0f.dpToPx().toFloat()                        // 设置扇形区域后面值margin
                    pieChartAreaValueTextSize = 14.0f.dpToPx().toFloat()                // 设置扇形区域后面值文字大小
                    pieChartAreaValueTextColor = Color.parseColor("#FF32374E")                 // 设置扇形区域后面值文字颜色
                }
                viewBinding.incomeStructureResult.setPieData(pieData)
            }
        }

        // A non-empty ranking shows the list and hides the empty placeholder. An empty ranking
        // does the reverse and submits nothing, so the adapter keeps its earlier data while
        // hidden.
        annualBillViewModel.incomeRankingLive.observe(this) {
            val isNotEmptyList = it.isNotEmpty()
            if (isNotEmptyList) {
                viewBinding.incomeRankingEmpty.visibility = View.GONE
                viewBinding.incomeRankingResult.visibility = View.VISIBLE
                // submitData is a suspend function, so it must run inside a coroutine; the
                // ViewModel's launchOnIO provides one. PagingData.from wraps the whole in-memory
                // list as a single static page.
                annualBillViewModel.launchOnIO {
                    incomeAnalyseAdapter.submitData(
                        PagingData.from(it)
                    )
                }
            } else {
                viewBinding.incomeRankingEmpty.visibility = View.VISIBLE
                viewBinding.incomeRankingResult.visibility = View.GONE
            }
        }

        // Works the same way as the income structure observer, with the expense label and the
        // expense chart.
        annualBillViewModel.expensesStructureLive.observe(this) { categoryCollect ->
            if (categoryCollect?.pieDataEntries.isNullOrEmpty()) {
                viewBinding.expensesStructureMore.visibility = View.GONE
            } else {
                viewBinding.expensesStructureMore.visibility = View.VISIBLE
            }
            categoryCollect?.pieDataEntries?.let {
                val pieData = PieData(
                    it,                              // 数据
                    "支出",                    // 中间文字
                    categoryCollect.totalValue.toString(),                 // 中间金额
                ).apply {
                    // 设置中间分类文字与金额之间的距离
                    pieChartCenterTextMargin = 2.0f.dpToPx().toFloat()
                    pieChartAmountPaintTextSize = 16f.dpToPx().toFloat()                // 设置金额文字大小
                    pieChartAmountPaintTextColor = Color.parseColor("#FF32374E")                  // 设置金额文字颜色
                    pieChartTypePaintTextSize = 12f.dpToPx().toFloat()                  // 设置分类文字大小
                    pieChartTypePaintTextColor = Color.parseColor("#FF32374E")                   // 设置分类文字颜色
                    pieChartLegendRadius = 4.0f.dpToPx().toFloat()                         // 设置图例圆角
                    pieChartLegendTextMargin = 6.0f.dpToPx().toFloat()              // 设置图例与文字间距
                    pieChartLegendTextPaintTextSize = 12.0f.dpToPx().toFloat()        // 设置图例文字大小
                    pieChartLegendTextPaintTextColor = Color.parseColor("#FF989DA9")      // 设置图例文字颜色
                    pieChartLegendWidth = 52.0f.dpToPx().toFloat()                        // 设置图例宽度
                    pieChartLegendHeight = 24.0f.dpToPx().toFloat()                       // 设置图例高度
                    pieChartExtendStrokeWidth = 1.0f.dpToPx().toFloat()               // 设置引导线宽度
                    pieChartExtendInflectionX = 6.0f.dpToPx().toFloat()             // 设置引导线第一段X轴长度
                    pieChartExtendInflectionY = 8.0f.dpToPx().toFloat()             // 设置引导线第一段Y方向起始位置
                    pieChartExtendLineWidth = 14.0f.dpToPx().toFloat()              // 设置引导线水平长度
                    pieChartValueMargin = 4.0f.dpToPx().toFloat()                        // 设置扇形区域后面值margin
                    pieChartAreaValueTextSize = 14.0f.dpToPx().toFloat()                // 设置扇形区域后面值文字大小
                    pieChartAreaValueTextColor = Color.parseColor("#FF32374E")                 // 设置扇形区域后面值文字颜色
                }
                viewBinding.expensesStructureResult.setPieData(pieData)
            }
        }

        // Works the same way as the income ranking observer, feeding expensesAnalyseAdapter and
        // toggling the expense list and its placeholder.
        annualBillViewModel.expensesRankingLive.observe(this) {
            val isNotEmptyList = it.isNotEmpty()
            if (isNotEmptyList) {
                viewBinding.expensesRankingEmpty.visibility = View.GONE
                viewBinding.expensesRankingResult.visibility = View.VISIBLE
                annualBillViewModel.launchOnIO {
                    expensesAnalyseAdapter.submitData(
                        PagingData.from(it)
                    )
                }
            } else {
                viewBinding.expensesRankingEmpty.visibility = View.VISIBLE
                viewBinding.expensesRankingResult.visibility = View.GONE
            }
        }
    }

    /**
     * One evaluator is reused for every scroll event rather than being created per call.
     */
    private val argbEvaluator = ArgbEvaluator()

    /**
     * For scrollY from 0 to 255, the fraction scrollY/255 drives all three effects. For example,
     * scrollY 128 gives about 0.502: the background is halfway from transparent to white, the
     * title is a mid grey, and the arrow stays white. The arrow turns black from scrollY 166
     * upward (166/255 ≈ 0.651). Above 255 the final state is set outright, so a fast fling that
     * jumps past 255 still ends fully white with black text.
     */
    private fun updateToolbarAlpha(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY <= 255) {
            // 介于 0 - 255 之间
            val alpha = scrollY / 255f
            Logger.d("AnnualBillActivity", "滚动监听: alpha=$alpha, scrollY=$scrollY")

            // 第一步：处理 header 和 statusBar 的背景颜色（透明 -> 白色）
            val transparent = Color.parseColor("#00000000")
            val white = Color.parseColor("#FFFFFFFF")
            // ArgbEvaluator interpolates all four channels, alpha included, so the header fades in
            // while it changes colour.
            val newColor = argbEvaluator.evaluate(alpha, transparent, white) as Int
            viewBinding.annualBillHeader.setBackgroundColor(newColor)
            viewBinding.annualBillStatusBar.setBackgroundColor(newColor)

            // 第二步：处理 title 文字颜色（白色 -> 黑色）
            val startColor = Color.parseColor("#FFFFFFFF")
            val endColor = Color.parseColor("#FF000000")
            val currentColor = argbEvaluator.evaluate(alpha, startColor, endColor) as Int
            viewBinding.annualBillTitle.setTextColor(currentColor)

            // 第三步：处理 back 箭头（alpha 达到 0.65 后切换为黑色）
            if (alpha >= 0.65) {
                viewBinding.annualBillBack.setImageResource(R.drawable.icon_common_back_black)
            } else {
                viewBinding.annualBillBack.setImageResource(R.drawable.icon_common_back_white)
            }
        } else {
            // 需要设置所有元素回到最终状态
            // 设置 header 和 statusBar 为最终颜色（白色）
            viewBinding.annualBillHeader.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            viewBinding.annualBillStatusBar.setBackgroundColor(Color.parseColor("#FFFFFFFF"))

            // 设置 title 为最终颜色（黑色）
            viewBinding.annualBillTitle.setTextColor(Color.parseColor("#FF000000"))

            // 设置 back 箭头为最终颜色（黑色）
            viewBinding.annualBillBack.setImageResource(R.drawable.icon_common_back_black)
        }
    }

}
