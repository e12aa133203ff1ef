/*
 * Amount as a Long value, with preformatted text and a currency string; Serializable.
 */
package com.talnemex.common.payments.products.dtos

import java.io.Serializable

data class MoneyDto(
    val value: Long,
    val formatted: String,
    val currency: String,
) : Serializable
