/*
 * Shows the message for a search that found nothing, using one title view.
 */
package com.talnemex.smartphone.screens.blocks.banners

import com.talnemex.common.StringResources
import com.talnemex.common.content.search.EmptySearchResult
import com.talnemex.common.utils.BindingViewHolder
import app.ui.binding.ItemTitleBinding

class EmptySearchResultViewHolder(binding: ItemTitleBinding) : BindingViewHolder<ItemTitleBinding, EmptySearchResult>(binding) {
    override fun bindItem(item: EmptySearchResult) {
        // A non-null collection title is put into the collection-specific message; a null title
        // falls back to the plain empty-search string.
        binding.titleView.text = item.collectionTitle?.let { resources.getString(StringResources.emptySearchInCollection, it) } ?: resources.getString(StringResources.emptySearch)
    }
}
