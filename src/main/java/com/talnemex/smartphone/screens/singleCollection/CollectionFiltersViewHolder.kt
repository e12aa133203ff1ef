/*
 * Binds the collection-filters row by ignoring the item's data and passing the holder's root
 * ComposeView to the supplied callback, which draws the filters UI into it.
 */
package com.talnemex.smartphone.screens.singleCollection

import androidx.compose.ui.platform.ComposeView
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.utils.BindingViewHolder
import app.ui.binding.ComposeOnlyBinding

class CollectionFiltersViewHolder(
    binding: ComposeOnlyBinding,
    private val onBinding: (ComposeView) -> Unit
) : BindingViewHolder<ComposeOnlyBinding, CollectionFiltersItem>(binding) {

    override fun bindItem(item: CollectionFiltersItem) {
        // The item is unused here, so every bind passes the same root view to the callback again.
        onBinding(binding.root)
    }
}
