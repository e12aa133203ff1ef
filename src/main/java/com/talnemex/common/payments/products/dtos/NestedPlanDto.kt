/*
 * Pairs an id with a nested plan that holds its product reference.
 */
package com.talnemex.common.payments.products.dtos

data class NestedPlanDto(val id: String, val plan: NestedProductDto)
