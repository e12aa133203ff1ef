/*
 * Carries just one optional name field parsed from JSON.
 */
package com.talnemex.common.content.base.dtos

data class ItemWithImagesDto(
    val name: String?
)
