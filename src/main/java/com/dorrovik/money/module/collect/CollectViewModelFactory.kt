/*
 * Lets CollectViewModel receive its mode string, which ViewModelProvider cannot pass through a
 * no-argument constructor.
 */
package com.dorrovik.money.module.collect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class CollectViewModelFactory(val date: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>) : T {

        // Any other requested class fails immediately.
        if (modelClass.isAssignableFrom(CollectViewModel::class.java)) {
            return CollectViewModel(date) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
