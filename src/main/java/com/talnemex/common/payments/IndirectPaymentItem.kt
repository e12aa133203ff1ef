/*
 * Bundles what is needed to start an indirect payment: product, plan, payment method, optional
 * payment id and amount, target url, an external-browser flag and analytics info. The companion
 * factory builds one from each kind of payment response. All three builders pass product, plan,
 * method and analytics through unchanged. They differ only in where the url, id, amount and
 * browser flag come from.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.features.analytics.PaymentInfo
import com.talnemex.common.payments.dtos.ExternalPaymentFormDto
import com.talnemex.common.payments.dtos.PaymentDto
import com.talnemex.common.payments.products.ProductIdentity
import com.talnemex.common.payments.products.dtos.MoneyDto
import com.talnemex.common.payments.products.items.PlanItem
import java.io.Serializable

class IndirectPaymentItem(
    val productId: ProductIdentity,
    val plan: PlanItem,
    val method: PaymentMethodItem.Indirect,
    val paymentId: String?,
    val amountToPay: MoneyDto?,
    val paymentUrl: String,
    val externalBrowser: Boolean,
    val analyticInfo: PaymentInfo
) : Serializable {

    companion object PaymentItemFactory {
        // Appends "#" or, if the url already has a fragment, "&"; a null url gets no separator
        private fun String?.appendUrlSeparator(): String {
            val separator = if (this != null) {
                if (contains("#")) "&" else "#"
            } else {
                ""
            }
            return this + separator
        }

        /**
         * The url is the method's instructions url, then a separator, then the order number. For
         * example, "pay/instr" with order "42" gives "pay/instr#42", and "pay/instr#a=1" gives
         * "pay/instr#a=1&42". The external-browser flag is always false here.
         */
        fun createCashPayment(
            productId: ProductIdentity,
            plan: PlanItem,
            method: PaymentMethodItem.Indirect.Cash,
            payment: PaymentDto,
            analyticInfo: PaymentInfo
        ) = IndirectPaymentItem(
            productId = productId,
            plan = plan,
            method = method,
            paymentId = payment.id,
            amountToPay = payment.amount,
            paymentUrl = method.instructionsUrl
                .appendUrlSeparator() + payment.orderNumber,
            externalBrowser = false,
            analyticInfo = analyticInfo
        )

        /**
         * Payment id and amount stay null, while the url and the browser flag are copied straight
         * from the form.
         */
        fun createExternalPayment(
            productId: ProductIdentity,
            plan: PlanItem,
            method: PaymentMethodItem.Indirect.External,
            payment: ExternalPaymentFormDto,
            analyticInfo: PaymentInfo
        ) = IndirectPaymentItem(
            productId = productId,
            plan = plan,
            method = method,
            paymentId = null,
            amountToPay = null,
            paymentUrl = payment.url,
            externalBrowser = payment.externalBrowser,
            analyticInfo = analyticInfo
        )

        /**
         * A missing form url becomes an empty string, and the browser flag comes from the caller
         * rather than from the payment.
         */
        fun createNewCardPayment(
            productId: ProductIdentity,
            plan: PlanItem,
            method: PaymentMethodItem.Indirect.NewCard,
            payment: PaymentDto,
            externalBrowser: Boolean,
            analyticInfo: PaymentInfo
        ) = IndirectPaymentItem(
            productId = productId,
            plan = plan,
            method = method,
            paymentId = payment.id,
            amountToPay = payment.amount,
            paymentUrl = payment.formUrl ?: "",
            externalBrowser = externalBrowser,
            analyticInfo = analyticInfo
        )
    }
}
