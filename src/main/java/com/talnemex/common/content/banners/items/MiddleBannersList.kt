/*
 * Content row of middle banner items; the id falls back to a fixed default.
 */
package com.talnemex.common.content.banners.items

import collections.ImmutableItems
import com.talnemex.common.content.base.ContentRow

data class MiddleBannersList(
    override val id: String = "BANNERS_MIDDLE_DEFAULT_ID",
    override val items: ImmutableItems<MiddleBannerItem>
) : ContentRow
