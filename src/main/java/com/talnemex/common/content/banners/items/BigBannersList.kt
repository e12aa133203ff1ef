package com.talnemex.common.content.banners.items

import collections.ContentIdentity2
import com.talnemex.common.content.base.ContentRow

/**
 * A content row holding the big banners, identified by its id.
 */
data class BigBannersList(
    override val id: String,
    override val items: ContentIdentity2<BigBannerItem>
) : ContentRow
