package com.dorrovik.money.widget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dorrovik.money.DataTestApp
import com.dorrovik.money.R
import com.dorrovik.money.bean.Record
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.io
import com.dorrovik.money.module.record.create.RecordCreateActivity
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class QuickRecordWidgetTest {

    @Test
    fun widgetShowsTheMonthTotalsAndOpensTheCreatePageOnItsType() = withFreshDatabase {
        val now = LocalDateTime.now(LocalDateHelper.getZoneOffset())
        val dao = MoneyDatabase.getInstance().recordDao
        io {
            dao.insert(Record(id = "A", type = "income", income = 100.0, createTime = now))
            dao.insert(Record(id = "B", type = "expenses", expenses = 30.5, createTime = now))
        }
        val app = ApplicationProvider.getApplicationContext<DataTestApp>()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(QuickRecordWidgetProvider::class.java, R.layout.view_quick_record_widget)
        fun text(viewId: Int) = widgets.getViewFor(id)!!.findViewById<TextView>(viewId)!!.text.toString()
        // The totals are read on a background thread and set on the main thread.
        for (i in 0..1000) {
            if (text(R.id.tv_quick_record_income) == "100.0") break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(listOf("100.0", "30.5", "69.5"),
            listOf(R.id.tv_quick_record_income, R.id.tv_quick_record_expenses, R.id.tv_quick_record_balance).map(::text))

        widgets.getViewFor(id)!!.findViewById<View>(R.id.ll_quick_record_expenses)!!.performClick()
        val started = shadowOf(app).nextStartedActivity ?: return@withFreshDatabase fail("nothing started")
        assertEquals(RecordCreateActivity::class.java.name, started.component!!.className)
        assertEquals(listOf("expenses", "Part"), listOf(started.getStringExtra("Type"), started.getStringExtra("ValueType")))
    }
}
