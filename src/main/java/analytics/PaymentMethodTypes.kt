package analytics

import com.talnemex.analytics.PaymentMethodType
import com.talnemex.common.content.paymentMethods.PaymentMethodItem

/**
 * The analytics payment method of a payment method item; provider cards count as plain cards, and
 * methods analytics has no name for (cash, external forms) give null.
 */
fun PaymentMethodItem.toAnalyticsType(): PaymentMethodType? = when (type.toBaseType()) {
    PaymentMethodItem.Type.PROMO -> PaymentMethodType.PROMO_CODE
    PaymentMethodItem.Type.OPERATOR -> PaymentMethodType.OPERATOR_PAYMENT
    PaymentMethodItem.Type.EXISTING_CARD -> PaymentMethodType.EXISTING_CARD
    PaymentMethodItem.Type.NEW_CARD -> PaymentMethodType.NEW_CARD
    PaymentMethodItem.Type.IN_APP -> PaymentMethodType.ANDROID_IN_APP
    else -> null
}
