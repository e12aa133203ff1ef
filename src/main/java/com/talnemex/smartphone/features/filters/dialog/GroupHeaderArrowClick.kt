/*
 * A function object that forwards each invocation straight to the wrapped arrow-click callback.
 */
package com.talnemex.smartphone.features.filters.dialog

internal class GroupHeaderArrowClick(
    private val onArrowClick: () -> Unit
) : () -> Unit {

    override fun invoke() = onArrowClick()
}
