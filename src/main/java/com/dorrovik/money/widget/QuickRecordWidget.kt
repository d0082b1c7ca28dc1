/*
 * Fills the quick-record home-screen widget with the current month's income, expenses and balance,
 * and sets up its tap targets. updateAppWidget runs once per widget id. It formats the date
 * strings on the calling thread and returns at once, while a coroutine reads the totals through
 * the shared recordDao. The coroutine then switches to the main thread to build the click intents,
 * fill the RemoteViews and hand them to AppWidgetManager. Tapping the container opens
 * MainActivity, while the income and expenses areas open RecordCreateActivity with a Type extra
 * and a ValueType of Part.
 */
package com.dorrovik.money.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.dao.RecordDao
import com.dorrovik.money.R
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.module.record.create.RecordCreateActivity
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Resolved from the database singleton on first use and then reused by every later widget update
 * in the process.
 */
private val recordDao: RecordDao by lazy {
    MoneyDatabase.getInstance().recordDao
}

internal fun updateAppWidget(
    context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int
) {
    val views = RemoteViews(
        context.packageName, R.layout.view_quick_record_widget
    )
    // The year, the month and both range bounds come from this one instant, so the query range and
    // the labels always describe the same month.
    val currentDateTime = LocalDateTime.now(LocalDateHelper.getZoneOffset())
    val currentYear = LocalDateHelper.formatYear(currentDateTime)
    val currentMonth = LocalDateHelper.formatMonth(currentDateTime)
    val monthFirstPoint = LocalDateHelper.formatStartOfMonth(currentDateTime)
    val monthLastPoint = LocalDateHelper.formatEndOfMonth(currentDateTime)

    // The month's totals are read in the background; the widget views are updated on the main thread.
    GlobalScope.launch(Dispatchers.Default) {
        val money = recordDao.getCollectBetween(
            monthFirstPoint, monthLastPoint
        )
        // A null result means no totals came back, so both figures fall back to 0.0; with income
        // 1200.0 and expenses 450.5 the balance is 749.5, shown as text via Double.toString.
        val income = money?.income ?: 0.0
        val expenses = money?.expenses ?: 0.0
        val balance = income - expenses
        withContext(Dispatchers.Main) {
            val clickIntent = Intent(context, MainActivity::class.java)
            val clickPendingIntent = PendingIntent.getActivity(
                context, 0, clickIntent, PendingIntent.FLAG_IMMUTABLE
            )

            val addIncomeIntent = Intent(context, RecordCreateActivity::class.java)
            addIncomeIntent.putExtra("Type", "income")
            addIncomeIntent.putExtra("ValueType", "Part")
            // The request codes 128 and 129 keep the two RecordCreateActivity PendingIntents
            // apart, because PendingIntent matching ignores extras and equal codes would make them
            // share one intent.
            val addIncomePendingIntent = PendingIntent.getActivity(
                context, 128, addIncomeIntent, PendingIntent.FLAG_IMMUTABLE
            )

            val addExpensesIntent = Intent(context, RecordCreateActivity::class.java)
            addExpensesIntent.putExtra("Type", "expenses")
            addExpensesIntent.putExtra("ValueType", "Part")
            val addExpensesPendingIntent = PendingIntent.getActivity(
                context, 129, addExpensesIntent, PendingIntent.FLAG_IMMUTABLE
            )

            views.setTextViewText(
                R.id.tv_quick_record_year, currentYear
            )
            views.setTextViewText(
                R.id.tv_quick_record_month, currentMonth
            )
            views.setTextViewText(
                R.id.tv_quick_record_income, income.toString()
            )
            views.setTextViewText(
                R.id.tv_quick_record_expenses, expenses.toString()
            )
            views.setTextViewText(
                R.id.tv_quick_record_balance, balance.toString()
            )

            views.setOnClickPendingIntent(
                R.id.ll_quick_record_income, addIncomePendingIntent
            )
            views.setOnClickPendingIntent(
                R.id.ll_quick_record_expenses, addExpensesPendingIntent
            )
            views.setOnClickPendingIntent(
                R.id.ll_quick_record_container, clickPendingIntent
            )

            // This replaces the whole layout for this widget id, so every text and click target
            // must be set on views before this call.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
