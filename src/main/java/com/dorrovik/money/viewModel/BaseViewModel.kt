/*
 * Gives subclasses a helper that runs suspend work on the IO dispatcher inside viewModelScope, so
 * the work is cancelled when the view model is cleared.
 */
package com.dorrovik.money.viewModel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 基础Viewmodel
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    fun launchOnIO(black: suspend CoroutineScope.() -> Unit): Job =
            viewModelScope.launch {
                // The coroutine starts on viewModelScope's dispatcher and then switches to IO to
                // run the block.
                withContext(Dispatchers.IO) {
                    black()
                }
            }

}
