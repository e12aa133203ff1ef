/*
 * Pairs an id with a product given as an ItemWithNameDto.
 */
package com.talnemex.common.payments.products.dtos

import com.talnemex.common.content.base.dtos.ItemWithNameDto

data class NestedProductDto(val id: String, val product: ItemWithNameDto)
