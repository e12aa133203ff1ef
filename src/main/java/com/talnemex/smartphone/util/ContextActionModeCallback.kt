/*
 * Drives a contextual ActionMode. start stores the menu resource, the title and a tint color taken
 * from the view's theme, then starts the mode. The framework then calls onCreateActionMode, which
 * inflates and tints the menu. Only the delete item is handled, through onDeleteClicked. When the
 * mode is destroyed, the stored mode is dropped, but isActive is cleared only by finish.
 */
package com.talnemex.smartphone.util

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.MenuRes
import com.talnemex.smartphone.R
import theme.getAttrColor

class ContextActionModeCallback(
        private val onDestroyActionMode: () -> Unit,
        private val onDeleteClicked: () -> Unit
) : ActionMode.Callback {
    private var tintColor: Int? = null
    private var actionMode: ActionMode? = null
    private var menuRes: Int = 0
    private var title: String? = null
    private var subtitle: String? = null

    var isActive = false
        private set

    fun finish() {
        actionMode?.finish()
        isActive = false
    }

    fun start(view: View, @MenuRes menuRes: Int, title: String?) {
        this.menuRes = menuRes
        this.title = title
        tintColor = view.getAttrColor(R.attr.actionModeIconColor)
        view.startActionMode(this)
        isActive = true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // The mode is kept here so that finish and setTitle can reach it later.
        actionMode = mode
        mode.menuInflater.inflate(menuRes, menu)
        tintColor?.let { color ->
            for (index in 0 until menu.size()) {
                menu.getItem(index).icon?.apply {
                    // mutate gives this icon its own drawable state, so the tint does not change
                    // other drawables loaded from the same resource.
                    mutate()
                    setTint(color)
                }
            }
        }
        mode.title = title
        mode.subtitle = subtitle
        return true
    }

    /**
     * Returning false tells the framework that the menu was not changed.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return if (item.itemId == R.id.delete) {
            onDeleteClicked()
            true
        } else false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        onDestroyActionMode()
        actionMode = null
    }

    fun setTitle(str: String) {
        // Does nothing until onCreateActionMode has stored a mode.
        actionMode?.title = str
    }
}
