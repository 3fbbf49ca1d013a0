/*
 * Lets view models launch suspending work in viewModelScope, which is cancelled when the view
 * model is cleared.
 */
package com.galnevo.landmark.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class UiLauncher : ViewModel() {
    /**
     * The block starts on the main thread, so callers must switch dispatchers themselves for
     * blocking calls.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch {
            block()
        }
}
