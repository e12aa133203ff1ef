/*
 * Feeds each new list state to the deleter: the ids of all loaded items, plus whether more are
 * still loading.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import items.ItemsState
import items.isLoading

internal class AdapterItemsListener(private val fragment: DownloadsCompletedSeriesFragment) : (ItemsState<*>) -> Unit {
    override operator fun invoke(it: ItemsState<*>) = fragment.viewModel.deleter.setSelected(
        ids = it.data.items.map { it.id },
        isAwaitingForMore = it.isLoading(),
    )
}
