/*
 * Checks both shortcuts to the record page: the buttons of the quick-entry foreground
 * notification, which starts as the app launches, and the home-screen widget. Each RemoteViews is
 * inflated into real views, so clicks fire their PendingIntents. open() takes the started intent
 * and builds RecordCreateActivity from it to see which page it opens on. The widget test inserts
 * records into a fresh database and waits for the month totals, which are read off the main
 * thread.
 */
package com.dorrovik.money.widget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.dorrovik.money.R
import com.dorrovik.money.StandIns
import com.dorrovik.money.application.MoneyApplication
import com.dorrovik.money.bean.Record
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.module.record.create.RecordCreateActivity
import com.dorrovik.money.service.QuickEntryNotificationService
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** The quick-entry notification that MoneyApplication starts, and the home-screen widget. */
@RunWith(RobolectricTestRunner::class)
class QuickEntryTest {

    /**
     * Runs once for the class before any test.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    /**
     * A getter, so every use fetches the current application instead of keeping one.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MoneyApplication>()

    /** Taps the button with this id and answers the type the started create page opened on. */
    private fun open(views: View, id: Int): List<Any?> {
        // Clicking an inflated RemoteViews button sends its PendingIntent, which Robolectric
        // records as an activity started by the application.
        views.findViewById<View>(id)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity!!
        assertEquals(RecordCreateActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(RecordCreateActivity::class.java, intent).setup().get()
        // Pairs the Type extra with the page the create screen settled on: income goes to 1 and
        // expenses to 0.
        return listOf(intent.getStringExtra("Type"), page.findViewById<ViewPager2>(R.id.recordCreateResult)!!.currentItem)
    }

    @Test
    fun notificationButtons_openTheCreatePageOnTheirType() {
        // The service was started during the application's creation, so it is already waiting in
        // the started-service queue.
        val started = shadowOf(app).nextStartedService!!
        assertEquals(QuickEntryNotificationService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(QuickEntryNotificationService::class.java, started).create().get()
        // Inflates the notification's RemoteViews under a FrameLayout so its buttons can be
        // clicked.
        val views = shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app))

        assertEquals(listOf("income", 1), open(views, R.id.ll_notification_income))
        assertEquals(listOf("expenses", 0), open(views, R.id.ll_notification_expenses))
        views.findViewById<View>(R.id.ll_notification_chart)!!.performClick()
        val chart = shadowOf(app).nextStartedActivity!!
        // The chart button opens MainActivity with Index 1 instead of the create page.
        assertEquals(listOf(MainActivity::class.java.name, 1), listOf(chart.component!!.className, chart.getIntExtra("Index", 0)))
    }

    @Test
    fun widget_showsTheMonthTotals_andOpensTheCreatePageOnItsType() = withFreshDatabase {
        // Uses the zone offset that LocalDateHelper works with, so these records fall in the month
        // the widget shows.
        val now = LocalDateTime.now(LocalDateHelper.getZoneOffset())
        val dao = MoneyDatabase.getInstance().recordDao
        io {
            dao.insert(Record(id = "A", type = "income", income = 100.0, createTime = now))
            dao.insert(Record(id = "B", type = "expenses", expenses = 30.5, createTime = now))
            // Record C is a month old, so it is left out of the totals. That leaves income 100.0,
            // expenses 30.5 and balance 100.0 − 30.5 = 69.5.
            dao.insert(Record(id = "C", type = "expenses", expenses = 7.0, createTime = now.minusMonths(1)))
        }
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Creating the widget runs the provider for this id with the given layout.
        val id = widgets.createWidget(QuickRecordWidgetProvider::class.java, R.layout.view_quick_record_widget)
        // getViewFor inflates the widget's current RemoteViews on every call, so each read sees
        // the latest update.
        fun text(viewId: Int) = widgets.getViewFor(id)!!.findViewById<TextView>(viewId)!!.text.toString()
        // The totals are read on a background thread and set on the main thread.
        for (i in 0..1000) {
            // At most about 1001 rounds of 5 ms. The loop never fails by itself; the assertion
            // below does if the totals never arrive.
            if (text(R.id.tv_quick_record_income) == "100.0") break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(listOf(LocalDateHelper.formatMonth(now), "100.0", "30.5", "69.5"),
            listOf(R.id.tv_quick_record_month, R.id.tv_quick_record_income, R.id.tv_quick_record_expenses,
                R.id.tv_quick_record_balance).map(::text))

        // The views are fetched again after the earlier update, so the click uses the widget's
        // current PendingIntent.
        assertEquals(listOf("income", 1), open(widgets.getViewFor(id)!!, R.id.ll_quick_record_income))
        assertEquals(listOf("expenses", 0), open(widgets.getViewFor(id)!!, R.id.ll_quick_record_expenses))
    }
}
