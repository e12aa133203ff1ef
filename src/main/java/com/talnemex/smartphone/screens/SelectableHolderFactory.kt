/*
 * Creates selectable list holders that wrap a nested item holder inside selection handling, using
 * the given layout and the click and long-click callbacks.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.ItemWithSelection
import com.talnemex.smartphone.util.SelectableViewHolder

class SelectableHolderFactory(
    private val layoutRes: Int,
    private val createNestedHolder: (View) -> DiffListViewHolder<Identifiable>,
    private val onItemClick: (Identifiable) -> Unit,
    private val onSelectableClick: (Identifiable, Boolean) -> Unit,
    private val onSelectableLongClick: (Identifiable) -> Boolean,
) : (Any?, View) -> DiffListViewHolder<out ItemWithSelection<*>> {
    /**
     * The first argument is ignored, and each call builds a new holder that receives the same
     * layout resource, nested-holder builder and callbacks.
     */
    override fun invoke(
        unit: Any?,
        view: View
    ) = SelectableViewHolder(
        view,
        layoutRes,
        createNestedHolder,
        onItemClick,
        onSelectableClick,
        onSelectableLongClick,
    )
}
