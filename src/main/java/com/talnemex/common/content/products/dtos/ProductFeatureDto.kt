/*
 * Holds one product feature's optional name as read from the API.
 */
package com.talnemex.common.content.products.dtos

data class ProductFeatureDto(
    val name: String?
)
