/*
 * Reads strings, string arrays and drawable ids from the application's resources, sets up the look
 * of the budget pie chart, and maps account type codes 1 to 7 to an icon and a title. The icon and
 * title mappings use the same codes, so a new account type has to be added to both. Any other code
 * falls back to the "other" icon and title.
 */
package com.dorrovik.money.helper

import android.graphics.Color

import com.dorrovik.money.R
import com.dorrovik.money.base.BaseApplication
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description

object SourceHelper {
    val budgetColor: Int = Color.parseColor("#64AEF9") //预算颜色
    val expensesColor:Int = Color.parseColor("#F0F0F0") //剩余，支出 背景颜色

    fun requestString(id: Int): String {
        return BaseApplication.application.getString(id)
    }

    fun requestStringArray(id: Int): Array<String> {
        return BaseApplication.application.resources.getStringArray(id)
    }

    /**
     * A null name returns -1, while a name with no matching drawable returns whatever
     * getIdentifier gives, which is 0 on Android.
     */
    fun requestDrawableId(drawableName: String?): Int {
        return drawableName?.run {
            BaseApplication.application.resources.getIdentifier(this, "drawable", BaseApplication.application.packageName)
        } ?: -1
    }

    fun initialBudgetPieChart(pieChart: PieChart) {
        //图表数据为空时显示的文字
        pieChart.setNoDataText("暂无数据")
        //图表数据为空时文字的颜色
        pieChart.setNoDataTextColor(Color.parseColor("#212121"))
        //设置空描述
        val description = Description()
        // The empty text keeps the chart's corner description blank.
        description.text = ""
        pieChart.description = description
        //不允许饼状图转动
        pieChart.isRotationEnabled = false
        //不显示百分比
        pieChart.setUsePercentValues(false)
        //设置中间文字
        pieChart.centerText = "预算\n0%"
        //显示中间的文字
        pieChart.setDrawCenterText(true)
        //绘制饼状图中间的圆
        pieChart.isDrawHoleEnabled = true

        // 设置透明环的颜色
        pieChart.setTransparentCircleColor(Color.WHITE)
        // 设置透明环的透明度
        pieChart.setTransparentCircleAlpha(80)
        //设置圆环中间空白处的半径
        pieChart.holeRadius = 72f
        //设置透明环的半径
        pieChart.transparentCircleRadius = 74f
        //点击时不高亮扇形
        pieChart.isHighlightPerTapEnabled = false

        //不绘制扇形上的标签
        pieChart.setDrawEntryLabels(false)
        //不显示图例
        val legend = pieChart.legend
        legend.isEnabled = false
        // Touch stays enabled even though rotation and tap highlighting are turned off above.
        pieChart.setTouchEnabled(true)

    }

    /**
     * For example, type 3 gives the credit card icon, and type 0 or 8 gives icon_account_other.
     */
    fun formatAssetsIcon(type: Int): Int {
        return when (type) {
            1 -> R.drawable.icon_account_cash
            2 -> R.drawable.icon_account_bank_card
            3 -> R.drawable.icon_account_credit_card
            4 -> R.drawable.icon_account_virtual_assets
            5 -> R.drawable.icon_account_investment
            6 -> R.drawable.icon_account_debt
            7 -> R.drawable.icon_account_creditor
            else -> R.drawable.icon_account_other
        }
    }

    fun formatAssetsTitle(type: Int): String {
        return when (type) {
            1 -> "现金"
            2 -> "借记卡"
            3 -> "信用卡"
            4 -> "虚拟资产"
            5 -> "投资"
            6 -> "负债"
            7 -> "债权"
            else -> "其他"
        }
    }
}
