package com.talnemex.analytics

/**
 * Payment methods, each with the readable string sent as the purchase or subscription payment
 * method; toString returns it.
 */
enum class PaymentMethodType(val value: String) {
    ITUNES("itunes in-app"),
    NEW_CARD("new card"),
    ANDROID_IN_APP("android in-app"),
    PROMO_CODE("promo code"),
    EXISTING_CARD("existing card"),
    GOLDEN_GOOSE("golden goose"),
    OPERATOR_PAYMENT("operator payment");

    override fun toString() = value
}
