/*
 * Holds a catalog's optional name together with its images.
 */
package com.talnemex.common.content

import com.talnemex.common.content.images.ImageDto

data class ExternalCatalogDto(
    val name: String?,
    val images: List<ImageDto>
)
