/*
 * Each value from the budget flow it collects is logged, with null read as a cleared total budget,
 * and then triggers the same date re-post.
 */
package com.dorrovik.money.module.main.mine

import app.util.Logger
import com.dorrovik.money.helper.LocalDateHelper
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听预算，预算变化之后更新本月账户预算
 */
class BudgetCollector(private val fragment: MineFragment) : FlowCollector<Double?> {

    override suspend fun emit(value: Double?) {
        onBudgetChanged(value)
    }

    private fun onBudgetChanged(value: Double?) {
        if (value != null) {
            Logger.i("MineFragment", "总预算改变: $value")
        } else {
            Logger.i("MineFragment", "清除总预算！")
        }
        // Both branches re-post the current load time to the fragment's usage date LiveData, as
        // MineFragment also does on view creation.
        fragment.run {
            this.usageViewModel.dateMutableLiveData.postValue(
                LocalDateHelper.getLoadTime()
            )
        }
    }


}
