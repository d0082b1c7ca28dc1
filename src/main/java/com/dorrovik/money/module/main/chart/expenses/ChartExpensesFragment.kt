/*
 * Displays the expense side of a chart screen. It reads a ChartViewModel owned by the parent
 * fragment and observes four of its LiveData streams: a summary header, daily totals for a line
 * chart, category entries for a pie chart, and records for a paged ranking list. The view model
 * must be fetched in onViewCreated before any observer is attached, so this fragment only works
 * when hosted as a child fragment. Every observer is tied to viewLifecycleOwner, so updates stop
 * when the view is destroyed. The "more" control under the pie chart opens StatisticActivity for
 * the current load time.
 */
package com.dorrovik.money.module.main.chart.expenses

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
import com.dorrovik.basic.widget.chart.line.LineData
import com.dorrovik.basic.widget.chart.line.LineDataSet
import com.dorrovik.basic.widget.chart.pie.PieData
import com.dorrovik.money.adapter.AnalyseAdapter
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.databinding.FragmentChartExpensesBinding
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.main.chart.ChartViewModel
import com.dorrovik.money.module.statistic.StatisticActivity
import com.dorrovik.money.utils.dpToPx
import com.dorrovik.money.utils.formatDecimal

class ChartExpensesFragment : BaseFragment() {

    private lateinit var chartViewModel: ChartViewModel

    /**
     * Inflated once per fragment instance from the activity's inflater with no parent, so
     * onCreateView returns this same root view every time it is called.
     */
    private val viewBinding by lazy {
        FragmentChartExpensesBinding.inflate(LayoutInflater.from(requireActivity()))
    }

    /**
     * Created once and reused; onViewCreated attaches it to the ranking list, and the
     * expensesRecords observer fills it.
     */
    private val expensesAnalyseAdapter by lazy {
        AnalyseAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = requireParentFragment()
        // Scoped to the parent fragment, so this fragment shares the instance the parent holds
        // instead of creating its own. requireParentFragment throws when there is no parent
        // fragment.
        chartViewModel = ViewModelProvider(parent).get(ChartViewModel::class.java)
        chartViewModel.analyse.observe(viewLifecycleOwner) {
            // The title is titleValue followed by a fixed suffix, and the three amounts are
            // formatted with formatDecimal.
            viewBinding.expensesTrendTitle.text = "${it.titleValue}支出趋势"
            viewBinding.maximumSingleAmount.text = it.expensesMaximum.formatDecimal()
            viewBinding.averageDailyAmount.text = it.expensesAverage.formatDecimal()
            viewBinding.increaseOverAmount.text = it.expensesIncrease.formatDecimal()
        }
        chartViewModel.dailyCollects.observe(viewLifecycleOwner) {
            // Days whose title is null or empty are skipped, so only titled days become points, in
            // list order. For example, titles "1", "" and "3" give two points.
            val newList = arrayListOf<Double>()
            it.forEachIndexed { _, chartDailyCollect ->
                if (!chartDailyCollect.title.isNullOrEmpty()) {
                    newList.add(chartDailyCollect.expenses)
                }
            }
            val lineDataSet = LineDataSet(newList,"支出")
            lineDataSet.lineColor = Color.parseColor("#FF3EB575")
            lineDataSet.lineStrokeWidth = 1.2f.dpToPx().toFloat()
            lineDataSet.pointOuterRadius = 2.8f.dpToPx().toFloat()
            lineDataSet.pointInnerRadius = 1.2f.dpToPx().toFloat()
            lineDataSet.drawFilledArea = false
            lineDataSet.filledAreaColor = Color.parseColor("#FFF8FAFB")
            lineDataSet.drawValueEnable = false
            lineDataSet.drawMaxValueEnable = true

            val lineData = LineData(arrayListOf(lineDataSet))
            lineData.xAxisTextMargin = 8f.dpToPx().toFloat()
            lineData.xAxisTextSize = 10f.dpToPx().toFloat()
            lineData.xAxisTextColor = Color.parseColor("#FF989DA9")
            lineData.pointTextSize = 8f.dpToPx().toFloat()
            lineData.pointTextColor = Color.parseColor("#FF32374E")
            // Day-of-month labels, zero-padded to two digits
            lineData.xAxisValueFormat = { xIndex ->
                buildString {
                    // Only indexes below 10 are padded, so 5 becomes "05日" and 12 becomes "12日".
                    if (xIndex < 10) {
                        append('0')
                    }
                    append(xIndex).append('日')
                }
            }
            // The axis length is the number of days in the load time's month, for example 31 or
            // 28, independent of how many points newList holds.
            lineData.xAxisCoordinateCount = LocalDateHelper.getLoadTime().toLocalDate().lengthOfMonth()
            viewBinding.expensesPreviewResult.setLineData(lineData)
        }
        chartViewModel.expensesCategory.observe(viewLifecycleOwner) {
            // The "more" control is hidden when the data is null or has no entries. In that case
            // the pie chart is not updated and keeps whatever it last showed.
            if (it?.pieDataEntries.isNullOrEmpty()) {
                viewBinding.expensesStructureMore.visibility = View.GONE
            } else {
                viewBinding.expensesStructureMore.visibility = View.VISIBLE
            }
            it?.pieDataEntries?.let { entries ->
                val pieData = PieData(
                    entries,
                    "支出",
                    it.totalValue.toString()
                )
                // The centre text is totalValue.toString(), unlike the header amounts, which go
                // through formatDecimal.
                pieData.pieChartCenterTextMargin = 2f.dpToPx().toFloat()
                pieData.pieChartAmountPaintTextSize = 16f.dpToPx().toFloat()
                pieData.pieChartAmountPaintTextColor = Color.parseColor("#FF32374E")
                pieData.pieChartTypePaintTextSize = 12f.dpToPx().toFloat()
                pieData.pieChartTypePaintTextColor = Color.parseColor("#FF32374E")
                pieData.pieChartLegendRadius = 4f.dpToPx().toFloat()
                pieData.pieChartLegendTextMargin = 6f.dpToPx().toFloat()
                pieData.pieChartLegendTextPaintTextSize = 12f.dpToPx().toFloat()
                pieData.pieChartLegendTextPaintTextColor = Color.parseColor("#FF989DA9")
                pieData.pieChartLegendWidth = 52f.dpToPx().toFloat()
                pieData.pieChartLegendHeight = 24f.dpToPx().toFloat()
                pieData.pieChartExtendStrokeWidth = 1f.dpToPx().toFloat()
                pieData.pieChartExtendInflectionX = 6f.dpToPx().toFloat()
                pieData.pieChartExtendInflectionY = 8f.dpToPx().toFloat()
                pieData.pieChartExtendLineWidth = 14f.dpToPx().toFloat()
                pieData.pieChartValueMargin = 4f.dpToPx().toFloat()
                pieData.pieChartAreaValueTextSize = 14f.dpToPx().toFloat()
                pieData.pieChartAreaValueTextColor = Color.parseColor("#FF32374E")
                viewBinding.expensesStructureResult.setPieData(pieData)
            }
        }
        chartViewModel.expensesRecords.observe(viewLifecycleOwner) {
            // A non-empty list shows the ranking and hides the placeholder. An empty list does the
            // reverse and leaves the adapter's previous data in place.
            if (it.isNotEmpty()) {
                viewBinding.expensesRankingEmpty.visibility = View.GONE
                viewBinding.expensesRankingResult.visibility = View.VISIBLE
                // submitData is a suspend function, so it runs inside the coroutine that
                // launchOnIO starts. PagingData.from wraps the whole list as one static page.
                chartViewModel.launchOnIO {
                    expensesAnalyseAdapter.submitData(PagingData.from(it))
                }
            } else {
                viewBinding.expensesRankingEmpty.visibility = View.VISIBLE
                viewBinding.expensesRankingResult.visibility = View.GONE
            }
        }
        viewBinding.expensesStructureMore.setOnClickListener {
            openStatistic(it)
        }
        viewBinding.expensesRankingResult.adapter = expensesAnalyseAdapter
        // Vertical, non-reversed layout, so records appear top to bottom in the order the list
        // gives them.
        viewBinding.expensesRankingResult.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.VERTICAL, false
        )
    }

    private fun openStatistic(view: View) {
        // Nothing starts while the activity is finishing. Otherwise the extras fix the statistic
        // to expenses, a month range and the current load time.
        if (!requireActivity().isFinishing) {
            val intent = Intent(requireContext(), StatisticActivity::class.java)
            intent.putExtra("statisticType", "expenses")
            intent.putExtra("statisticDateType", "month")
            intent.putExtra("statisticDateTime", LocalDateHelper.getLoadTime())
            requireActivity().startActivity(intent)
        }
    }

}
