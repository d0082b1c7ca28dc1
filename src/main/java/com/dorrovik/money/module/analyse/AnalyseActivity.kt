/*
 * Shows a monthly income and expense analysis for the month passed in the "date" extra, and closes
 * at once if that extra is missing or blank. onCreate sets up the two pie charts, then observes
 * the AnalyseViewModel streams that feed the header totals, the pie charts, the ranking lists and
 * the detail figures. Setting the ViewModel's month value starts the data flow, and each
 * DatabaseLiveData emission sets it again so the screen refreshes. Both ranking lists keep one
 * backing list each, which is changed in place so its adapter sees the new rows.
 */
package com.dorrovik.money.module.analyse

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.adapter.AnalyseAdapter
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.Record
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.liveData.DatabaseLiveData
import com.dorrovik.money.module.statistic.StatisticActivity
import com.dorrovik.money.utils.chartClickListener
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import kotlinx.android.synthetic.main.activity_analyse.*
import java.time.LocalDateTime

class AnalyseActivity : BaseActivity() {

    private lateinit var analyseViewModel: AnalyseViewModel
    private var date: String? = null

    /**
     * Defaults to the current time in TimeHelper's zone offset, but onCreate replaces it with the
     * parsed month before anything reads it.
     */
    private var localDateTime = LocalDateTime.now(TimeHelper.getZoneOffset())

    /**
     * The adapter keeps this list instance, so updates must clear and refill it; assigning a new
     * list would leave the adapter showing the old rows.
     */
    private var incomeRecords = arrayListOf<Record>()
    /**
     * Lazy, so the same adapter is used whether the observer at notifyDataSetChanged or the
     * RecyclerView setup touches it first.
     */
    private val incomeAnalyseAdapter: AnalyseAdapter by lazy { AnalyseAdapter(incomeRecords) }

    private var expensesRecords = arrayListOf<Record>()
    private val expensesAnalyseAdapter: AnalyseAdapter by lazy { AnalyseAdapter(expensesRecords) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analyse)

        //获取传递过来的日期
        intent?.let {
            date = it.getStringExtra("date")
        }

        // Without a usable date there is no month to analyse, so the screen closes.
        if (!date.isNullOrBlank()) {
            date?.let { localDateTime = TimeHelper.parseMonthDateTime(it) }
        } else {
            finish()
            // The return stops onCreate from setting up views and observers for an activity that
            // is already finishing.
            return
        }

        //初始化表
        initialPieChart(pc_analyse_income, "收入")
        initialPieChart(pc_analyse_expenses, "支出")

        //初始化数据源
        analyseViewModel = ViewModelProvider(this).get(AnalyseViewModel::class.java)

        //收支汇总
        analyseViewModel.analyseCollectLiveData.observe(this, Observer { collect ->
            tv_analyse_header_income.text = (collect?.income ?: 0.0).toString()
            tv_analyse_header_expenses.text = (collect?.expenses ?: 0.0).toString()
            // A null summary counts as 0.0 on both sides; for example income 500.0 and expenses
            // 120.5 give a balance of 379.5.
            tv_analyse_header_balance.text = ((collect?.income ?: 0.0) - (collect?.expenses ?: 0.0)).toString()
        })

        //收入总目标
        analyseViewModel.analyseIncomeLiveData.observe(this, Observer {
            // An empty list hides the whole income chart section rather than leaving an empty
            // chart.
            if (it.isNotEmpty()) {
                cl_analyse_income.visibility = View.VISIBLE

                val pieEntries = mutableListOf<PieEntry>()

                // Each emission rebuilds the entries from scratch, one slice per item, sized by
                // its income and labelled with its title.
                it.forEach { collect ->
                    pieEntries.add(
                        PieEntry(
                            collect.income.toFloat(),
                            collect.title
                        )
                    )
                }

                val pieDataSet = PieDataSet(pieEntries, "")
                // Passes the slice count so the colour list is exactly as long as the entries.
                initialPieChartArea(pieDataSet, pieEntries.size)

                val pieData = PieData(pieDataSet)
                pieData.setDrawValues(true)
                pieData.setValueTextSize(10f)
                pc_analyse_income.data = pieData
                // Setting new data and animating also redraws the chart for the new month.
                pc_analyse_income.animateY(1000, Easing.EaseInOutQuad)
            } else {
                cl_analyse_income.visibility = View.GONE
            }
        })

        //收入单项目
        analyseViewModel.analyseIncomeRankingLiveData.observe(this, Observer { it ->
            if (it.isNotEmpty()) {
                cl_analyse_income_ranking.visibility = View.VISIBLE
                // Clearing and refilling in place keeps the list the adapter already holds.
                incomeRecords.clear()
                incomeRecords.addAll(it)
                incomeAnalyseAdapter.notifyDataSetChanged()
            } else {
                cl_analyse_income_ranking.visibility = View.GONE
            }
        })

        //支出总目标
        analyseViewModel.analyseExpensesLiveData.observe(this, Observer {
            // Same flow as the income chart, with each slice sized by its expenses value.
            if (it.isNotEmpty()) {
                cl_analyse_expenses.visibility = View.VISIBLE

                val pieEntries = mutableListOf<PieEntry>()

                it.forEach { notes ->
                    pieEntries.add(
                        PieEntry(
                            notes.expenses.toFloat(),
                            notes.title
                        )
                    )
                }

                val pieDataSet = PieDataSet(pieEntries, "")
                initialPieChartArea(pieDataSet, pieEntries.size)

                val pieData = PieData(pieDataSet)
                pieData.setDrawValues(true)
                pieData.setValueTextSize(10f)
                pc_analyse_expenses.data = pieData
                pc_analyse_expenses.animateY(1000, Easing.EaseInOutQuad)
            } else {
                cl_analyse_expenses.visibility = View.GONE
            }
        })

        //支出单项目
        analyseViewModel.analyseExpensesRankingLiveData.observe(this, Observer {
            // An empty ranking hides its section and leaves the old rows in the list, hidden from
            // view.
            if (it.isNotEmpty()) {
                cl_analyse_expenses_ranking.visibility = View.VISIBLE
                expensesRecords.clear()
                expensesRecords.addAll(it)
                expensesAnalyseAdapter.notifyDataSetChanged()
            } else {
                cl_analyse_expenses_ranking.visibility = View.GONE
            }
        })

        //支出详情
        analyseViewModel.expensesAnalyseLiveData.observe(this, Observer {
            tv_analyse_expenses_maximum_value.text = it.maximum.toString()
            // The average goes through CommonHelper.doubleFormat, while the maximum and increase
            // are shown with plain toString.
            tv_analyse_expenses_average_value.text = CommonHelper.doubleFormat(it.average)
            tv_analyse_expenses_increase_value.text = it.increase.toString()
        })

        //收入详情
        analyseViewModel.incomeAnalyseLiveData.observe(this, Observer {
            tv_analyse_income_maximum_value.text = it.maximum.toString()
            tv_analyse_income_average_value.text = CommonHelper.doubleFormat(it.average)
            tv_analyse_income_increase_value.text = it.increase.toString()
        })

        // Setting the month value is what drives the ViewModel's data for this screen.
        analyseViewModel.localDateMutableLiveData.value = localDateTime

        DatabaseLiveData.getMutableLiveDataDatabase().observe(this, Observer {
            // Sets the same month again whenever the database LiveData emits; LiveData delivers a
            // set value to observers even when it is unchanged, so dependent data can be reloaded
            // after records change.
            analyseViewModel.localDateMutableLiveData.value = localDateTime
        })

        rv_analyse_income_ranking.adapter = incomeAnalyseAdapter
        rv_analyse_income_ranking.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        rv_analyse_expenses_ranking.adapter = expensesAnalyseAdapter
        rv_analyse_expenses_ranking.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * 初始化饼状图
     */
    private fun initialPieChart(pieChart: PieChart, title: String) {

        // The no-data text and the centre text both use the title passed in.
        pieChart.setNoDataText("当月暂无" + title + "记录，快去记一笔吧！")
        pieChart.setNoDataTextColor(Color.parseColor("#212121"))

        val description = Description()
        description.text = ""
        // An empty Description replaces the chart's default description label.
        pieChart.description = description

        // disable rotation for now
        pieChart.isRotationEnabled = false

        // do not display percentage values
        pieChart.setUsePercentValues(false)

        pieChart.centerText = title
        pieChart.setDrawCenterText(true)

        pieChart.isDrawHoleEnabled = true
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(80)
        pieChart.holeRadius = 60f
        pieChart.transparentCircleRadius = 64f

        // Taps do not highlight slices; a tap goes to the click handler registered below.
        pieChart.setHighlightPerTapEnabled(false)
        pieChart.setDrawEntryLabels(true)
        pieChart.setEntryLabelColor(Color.WHITE)
        pieChart.setEntryLabelTextSize(10f)

        pieChart.rotationAngle = 0f
        val legend = pieChart.legend
        legend.formSize = 8f
        legend.form = Legend.LegendForm.CIRCLE
        legend.textSize = 8f
        legend.textColor = Color.parseColor("#212121")
        legend.xEntrySpace = 4f
        legend.isWordWrapEnabled = true
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        pieChart.isTouchEnabled = true
        // A tap opens StatisticActivity. The type is "income" only when the title equals the
        // income label, otherwise "expenses", and the date extra is always "month".
        pieChart.chartClickListener {
            startActivity(Intent(this, StatisticActivity::class.java)
                .putExtra("type", if (title == "收入") "income" else "expenses")
                .putExtra("date", "month"))
        }
    }

    /**
     * 初始化饼状图内容
     */
    private fun initialPieChartArea(pieDataSet: PieDataSet, pieEntrySize: Int) {
        // CommonHelper gives one colour per slice.
        pieDataSet.setColors(CommonHelper.requestPieChartColor(pieEntrySize))
        // Entry labels go inside the slices and values go outside, joined by a two-part line
        // coloured like its slice.
        pieDataSet.xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.valueLinePart1OffsetPercentage = 80f
        pieDataSet.valueLinePart1Length = .3f
        pieDataSet.valueLinePart2Length = .4f
        pieDataSet.isUsingSliceColorAsValueLineColor = true
    }
}
