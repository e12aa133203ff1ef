/*
 * Builds a serializable banner model from a ProductDto, choosing its images, title, subtitle and
 * feature list with fallbacks.
 */
package com.talnemex.common.content.products.items

import com.talnemex.common.content.images.Image
import com.talnemex.common.content.products.dtos.ProductFeatureDto
import com.talnemex.common.payments.products.dtos.ProductDto
import java.io.Serializable

data class FeaturedProductBannerItem(
    val background: Image?,
    val poster: Image?,
    val features: List<ProductFeatureItem>,
    val title: String?,
    val subtitle: String?
) : Serializable {
    companion object {
        /**
         * The poster falls back to the banner image when there is no poster. The title uses
         * pageTitle unless it is null or blank, then name. Features that map to null are dropped,
         * and null features give an empty list.
         */
        fun fromDto(dto: ProductDto) = FeaturedProductBannerItem(
            background = Image.banner(dto.images, true),
            poster = Image.poster(dto.images) ?: Image.banner(dto.images, true),
            title = dto.pageTitle?.takeIf { it.isNotBlank() } ?: dto.name,
            subtitle = dto.pageSubtitle?.trim(),
            features = dto.features?.mapNotNull { feature: ProductFeatureDto -> ProductFeatureItem.fromDto(feature) }
                ?: emptyList()
        )
    }
}
