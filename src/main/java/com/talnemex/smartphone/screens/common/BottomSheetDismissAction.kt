/*
 * Wraps an optional dismiss callback as a function; it does nothing when the callback is null.
 */
package com.talnemex.smartphone.screens.common

private class BottomSheetDismissAction (private val onDismiss: (() -> Unit)?) : () -> Unit {
    override fun invoke() = onDismiss?.invoke() ?: Unit
}
