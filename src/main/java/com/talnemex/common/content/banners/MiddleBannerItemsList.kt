/*
 * GetMiddleBanners hands this Parcelable wrapper to DbCache as the type it caches for one block's
 * banners.
 */
package com.talnemex.common.content.banners

import android.os.Parcelable
import com.talnemex.common.content.banners.items.MiddleBannerItem
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class MiddleBannerItemsList(
    val items: List<MiddleBannerItem>
) : Parcelable
