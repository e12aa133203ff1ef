/*
 * A function object that forwards each invocation straight to the wrapped clear-selection
 * callback.
 */
package com.talnemex.smartphone.features.filters.dialog

internal class GroupHeaderClearSelectionClick(
    private val onClearSelectionClick: () -> Unit
) : () -> Unit {

    override fun invoke() = onClearSelectionClick()
}
