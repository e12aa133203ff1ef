package com.talnemex.common.features.products

import com.talnemex.common.content.purchasableContent.Purchasable

/**
 * Content of the products page: the featured products, in the order they are shown.
 */
data class ProductsContent(
    val products: List<Purchasable.Product>
)
