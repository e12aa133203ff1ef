/*
 * Wraps a page's banners as a block item whose paging, name and cards context are fixed.
 */
package com.talnemex.common.content.banners.v1

import collections.ImmutableItems
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.blocks.BlockItem

data class BannersV1List(
    override val id: String = "BANNERS_DEFAULT_ID",
    override val items: ImmutableItems<BannerV1Item>
) : BlockItem {

    /**
     * Constant false regardless of item count.
     */
    override val hasMoreItems: Boolean = false
    override val name: String? = null
    override val cardsContext = CardsContext.Empty
}
