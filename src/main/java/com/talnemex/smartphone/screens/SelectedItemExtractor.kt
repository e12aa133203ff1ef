/*
 * Unwraps a selectable list entry to the item it wraps and drops its selection state.
 */
package com.talnemex.smartphone.screens

import com.talnemex.difflist.ItemWithSelection

object SelectedItemExtractor : (ItemWithSelection<*>) -> Any? {
    override fun invoke(selectable: ItemWithSelection<*>): Any? = selectable.item
}
