/*
 * Holds the downloads screen state, which consists only of the current selection.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.features.selection.SelectionState
import com.talnemex.difflist.Identifiable

data class DownloadScreenState(
    val selectionState: SelectionState<Identifiable>
)
