/*
 * Forwards each count value emitted by a flow to the dialog fragment's result helper, acting as
 * that flow's collector.
 */
package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.common.utils.CountValue
import kotlinx.coroutines.flow.FlowCollector

internal class FiltersCountCollector(
    private val fragment: FiltersDialogFragment,
) : FlowCollector<CountValue<Int>> {
    override suspend fun emit(value: CountValue<Int>) {
        FiltersDialogFragment.fragmentSetResult(fragment, value)
    }
}
