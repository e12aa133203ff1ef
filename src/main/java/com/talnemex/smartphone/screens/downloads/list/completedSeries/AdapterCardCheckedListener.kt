/*
 * Routes a card's checked change from the adapter to the fragment's view model deleter, keyed by
 * the card's id.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import com.talnemex.difflist.Identifiable

internal class AdapterCardCheckedListener(private val fragment: DownloadsCompletedSeriesFragment) : (Identifiable, Boolean) -> Unit {
    override operator fun invoke(card: Identifiable, isChecked: Boolean) = fragment.viewModel.deleter.select(card.id)
}
