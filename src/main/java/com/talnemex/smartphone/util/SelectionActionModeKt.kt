/*
 * Keeps the action mode in step with a selection state. It starts the mode when selection begins,
 * retitles it with the selected count while selection lasts, and finishes it when selection ends.
 */
package com.talnemex.smartphone.util

import android.view.View
import com.talnemex.common.features.selection.SelectionState
import com.talnemex.common.features.selection.countSelected
import com.talnemex.smartphone.R

fun ContextActionModeCallback.updateActionMode(view: View?, selectionState: SelectionState<*>) {
    val selectedText = view?.resources?.getString(R.string.selected_count, selectionState.countSelected())
    if (selectionState.isSelectionMode && !isActive) {
        // Without a view nothing starts, so isActive stays false.
        view?.let {
            start(view, R.menu.selection_actions, selectedText)
        }
    } else if (selectionState.isSelectionMode) {
        selectedText?.let {
            setTitle(selectedText)
        }
    } else {
        finish()
    }
}
