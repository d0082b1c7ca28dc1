package com.dorrovik.money.module.periodic

import android.os.Looper
import com.dorrovik.money.DataTestApp
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.io
import com.dorrovik.money.manager.PeriodicCycleManager
import com.dorrovik.money.module.periodic.create.PeriodicCreateViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class PeriodicCreateViewModelTest {

    private fun <T> awaitMain(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aMissingAmountOrCategoryIsRefusedAndACompleteOneIsSavedAndProcessed() {
        val (income, expenses) = DatabaseFlow.categories to DatabaseFlow.presetCategories
        DatabaseFlow.categories = mutableListOf()
        DatabaseFlow.presetCategories = mutableListOf()
        try {
            val viewModel = PeriodicCreateViewModel()
            awaitMain { viewModel.periodicMutableLiveData.value }
            // The screen enables save only while the prompt is null.
            assertEquals("请输入正确的账单金额", viewModel.dataStateMutableLiveData.value!!.prompt)
            viewModel.updateAmount("12.50")
            assertEquals("请选择正确的账单分类", viewModel.dataState.prompt)
            viewModel.updateCategory(Category("icon_expenses_housing", "expenses", "住房"))
            assertNull(viewModel.dataState.prompt)
            viewModel.updateAmount("")
            assertEquals("请输入正确的账单金额", viewModel.dataState.prompt)
            viewModel.updateAmount("12.50")

            viewModel.periodic.userUid = viewModel.periodic.id
            viewModel.updateCycle(PeriodicCycle.EveryWeek)
            viewModel.updateStartingDate(PeriodicCycleManager.today.minusDays(8))
            viewModel.insertPeriodic()
            val emitted = awaitMain { DatabaseFlow.periodicFlow.replayCache.lastOrNull()?.takeIf { it.id == viewModel.periodic.id } }
            assertEquals(true, viewModel.dataState.state)
            val saved = io { MoneyDatabase.getInstance().periodicDao.getById(emitted.id) }!!
            assertEquals(PeriodicCycleManager.today.minusDays(1), saved.executeDate)
        } finally {
            DatabaseFlow.categories = income
            DatabaseFlow.presetCategories = expenses
        }
    }
}
