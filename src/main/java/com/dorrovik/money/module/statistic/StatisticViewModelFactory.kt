/*
 * Supplies StatisticViewModel with its type and date constructor arguments, which the default
 * factory cannot provide.
 */
package com.dorrovik.money.module.statistic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StatisticViewModelFactory(val type: String, private val date: String) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(StatisticViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return StatisticViewModel(type, date) as T
        }
        // Any other requested ViewModel class is rejected here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
