/*
 * Binds a page card for any PageItem subtype, showing its catalog preview image and name. The
 * click callback goes to the base class typed to T.
 */
package com.talnemex.smartphone.screens.blocks.cards

import android.view.View
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.utils.BindingViewHolder
import databinding.PageCardBinding

class PageCardViewHolder<T : PageItem>(
    root: View,
    onItemClick: (T) -> Unit
) : BindingViewHolder<PageCardBinding, T>(PageCardBinding.bind(root), onItemClick) {

    override fun bindItem(item: T) {
        binding.apply {
            contentImage.loadSource(item.info.catalogPreview)
            label.text = item.info.name
        }
    }
}
