/*
 * Holds the screen's render state: an optional series title plus the selection state over
 * Identifiable items.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import com.talnemex.common.features.selection.SelectionState
import com.talnemex.difflist.Identifiable

data class DownloadsCompletedSeriesState(
    val seriesTitle: String?,
    val selectionState: SelectionState<Identifiable>
)
