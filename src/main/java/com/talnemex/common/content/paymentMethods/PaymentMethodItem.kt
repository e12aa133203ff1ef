package com.talnemex.common.content.paymentMethods

// Maps a payment method type value to the value of its base type, or null when the type is unknown.
fun toBaseType(typeValue: String?): String? = runCatching {
    // An unknown type makes find return null and the !! throw, which runCatching turns into null.
    PaymentMethodItem.Type.values().find { it.value == typeValue }!!.toBaseType().value
}.getOrNull()
