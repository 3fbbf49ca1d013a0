/*
 * A () -> Unit that does nothing, for places needing a callback.
 */
package com.ixletra.card.camera

internal object NoOpAction : (() -> Unit) {
    override fun invoke() {
        // Intentionally blank.
    }
}
