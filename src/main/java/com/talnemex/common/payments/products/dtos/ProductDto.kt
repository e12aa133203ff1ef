/*
 * Holds one product as parsed by Gson, with JSON keys mapped to Kotlin names through
 * SerializedName and most fields nullable because the payload may omit them.
 */
package com.talnemex.common.payments.products.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.products.dtos.ProductFeatureDto

data class ProductDto(
    val id: String,
    val name: String,
    @SerializedName("description")
    val descriptionHtml: String?,
    @SerializedName("short_description")
    val shortDescription: String?,
    val images: List<ImageDto>?,
    val plans: List<SubscriptionPlanDto>?,
    val markers: List<String>?,
    @SerializedName("subscription_page_title")
    val pageTitle: String?,
    @SerializedName("subscription_page_subtitle")
    val pageSubtitle: String?,
    @SerializedName("subscription_page_description_header")
    val pageDescriptionHeader: String?,
    @SerializedName("subscription_page_description")
    val pageDescriptionHtml: String?,
    @SerializedName("subscription_page_footer")
    val pageFooter: String?,
    @SerializedName("product_features")
    val features: List<ProductFeatureDto>?
) {
    /**
     * True only when markers contains featured and not featured_compact; a null markers list gives
     * false, so [featured, featured_compact] yields false and [featured] yields true.
     */
    val isFeatured get() = markers?.let { it.contains("featured") && !it.contains("featured_compact") } ?: false
}
