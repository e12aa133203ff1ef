package com.talnemex.common.content.banners.v1

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Internal representation of all banners for particular page serialized in one entity
 */
@Parcelize
internal data class BannersV1ItemList(
    val items: List<BannerV1Item>
) : Parcelable
