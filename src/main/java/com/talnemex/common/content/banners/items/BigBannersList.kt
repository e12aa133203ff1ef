/*
 * Groups big banner items under one id to form a content row.
 */
package com.talnemex.common.content.banners.items

import collections.ImmutableItems
import com.talnemex.common.content.base.ContentRow

data class BigBannersList(
    override val id: String,
    override val items: ImmutableItems<BigBannerItem>
) : ContentRow
