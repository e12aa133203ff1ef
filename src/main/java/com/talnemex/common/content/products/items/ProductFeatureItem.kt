/*
 * Serializable holder for one product feature name.
 */
package com.talnemex.common.content.products.items

import com.talnemex.common.content.products.dtos.ProductFeatureDto
import java.io.Serializable

data class ProductFeatureItem(
    val name: String
) : Serializable {
    companion object {
        /**
         * Returns null when the DTO has no name, so callers must handle a missing feature.
         */
        fun fromDto(dto: ProductFeatureDto) = dto.name?.let { ProductFeatureItem(it) }
    }
}
