/*
 * Inflates the expenses chart layout through its view binding, checks that every binding field is
 * filled, then draws the preview chart onto a recording Canvas to see the container color that
 * came from the layout attribute.
 */
package com.dorrovik.basic.widget

import android.app.Application
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.dorrovik.basic.R
import com.dorrovik.money.databinding.FragmentChartExpensesBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// MoneyApplication is not in the build yet, so a plain Application hosts these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingResourcesTest {

    @Test
    fun bindingGetsEveryViewAndChartReadsItsLayoutAttribute() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val binding = FragmentChartExpensesBinding.inflate(LayoutInflater.from(context))
        // Class.fields lists the binding's public view fields, so any unfilled one fails with its
        // field name as the message.
        FragmentChartExpensesBinding::class.java.fields.forEach { assertNotNull(it.name, it.get(binding)) }

        // The layout sets app:containerColor="@color/colorPrimaryLight"; the chart paints its
        // container in it.
        var containerColor = 0
        // Only drawRoundRect records, so the last round rect's paint color wins; if none is drawn,
        // the value stays 0 and the check fails.
        binding.expensesPreviewResult.draw(object : Canvas() {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
                containerColor = paint.color
            }
        })
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimaryLight), containerColor)
    }
}
