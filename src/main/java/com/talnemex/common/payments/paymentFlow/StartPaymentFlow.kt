/*
 * Runs one purchase attempt and returns a Flow of PaymentResponse that tells the caller what must
 * happen next. invoke checks authentication and the purchase PIN first.
 * startPaymentBySelectedMethod then checks for conflicting products and for a price warning, and
 * stops with AcceptanceRequired when either applies. Otherwise, indirect methods produce an
 * IndirectPaymentItem to show, and direct methods start in-app billing or pay an invoice and
 * observe the product's status. Each step reads only the PaymentParams given at construction,
 * whose conflictsAccepted, warningShown and pinChecked flags let the flow pass the matching stop.
 */
package com.talnemex.common.payments.paymentFlow

import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.payments.ApiSubscriptions
import com.talnemex.common.payments.IndirectPaymentItem
import com.talnemex.common.payments.PaymentAnalytics
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.PaymentsManager
import com.talnemex.common.payments.dtos.InvoiceDto
import com.talnemex.common.payments.inapp.InAppBilling
import com.talnemex.common.payments.paymentFlow.PaymentParams.Info.Rent
import com.talnemex.common.payments.paymentFlow.PaymentParams.Info.Subscription
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.users.security.PinManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull

/**
 * Carried back in PaymentMessage when the chosen method needs a price warning for this plan.
 */
private typealias PlanAndPayMethod = Pair<PlanItem, PaymentMethodItem>

internal class StartPaymentFlow(paymentParams: PaymentParams) {
    private val params = paymentParams
    // Source of the plan, payment method, product identity and promo code for every step below.
    private val info = paymentParams.paymentInfo

    // A null argument means that part needs no acceptance. The title is set only for subscriptions
    // and stays null for rent.
    private fun createPaymentResult(
        mismatchedPayment: PlanAndPayMethod?,
        conflictProducts: List<String>?,
    ): PaymentResponse {
        val message = PaymentMessage(
            title = (info as? Subscription)?.productName,
            planAndPayment = mismatchedPayment,
            details = conflictProducts
        )
        return PaymentResponse(
            params = params,
            status = PaymentFlowStatus.AcceptanceRequired,
            acceptanceRequirement = message
        )
    }

    // Subscription and rent use different endpoints. Rent sends an absent promo code as an empty
    // string, while subscription passes it through as is. The returned id is the invoice id used
    // by payWithPaymentMethod and payByCash, and by payImmediate as idToken and orderId.
    private suspend fun createInvoice(info: PaymentParams.Info): InvoiceDto {
        val invoiceDto: OneItemResponse<InvoiceDto> = when (info) {
            is Subscription -> ApiSubscriptions.createSubscriptionInvoice(
                planId = info.plan.id,
                paymentMethod = info.paymentMethod.type.value,
                promoCode = info.promoCodeValue,
            )

            is Rent -> ApiSubscriptions.createRentInvoice(
                invoiceOption = info.plan.id,
                planType = info.plan.type.key,
                paymentMethod = info.paymentMethod.type.value,
                contentId = info.contentIdentity.id,
                promoCode = info.promoCodeValue.orEmpty()
            )
        }
        return invoiceDto.data
    }

    // An empty list means there is nothing to accept. Products without a name are dropped and
    // repeats are merged, so two conflicting plans of a product "X" yield just ["X"].
    private suspend fun findConflictProductsNames(): List<String> {
        if (params.conflictsAccepted) {
            return emptyList()
        }
        if (info !is Subscription) {
            return emptyList()
        }
        return ApiSubscriptions.getConflictProducts(info.productId)
            .mapNotNull { it.plan.product.name }
            .distinct()
    }

    // Only NewCard and Cash create an invoice first. External fetches its form by plan id alone.
    // The analytics info is built once, before branching.
    private suspend fun getIndirectPayment(indirect: PaymentMethodItem.Indirect): IndirectPaymentItem {
        val paymentInfo = PaymentAnalytics.createPaymentInfo(
            plan = info.plan,
            prefix = (info as? Subscription)?.productName
        )
        when (indirect) {
            is PaymentMethodItem.Indirect.External -> {
                val form = ApiSubscriptions.getExternalPaymentForm(info.plan.id)
                return IndirectPaymentItem.createExternalPayment(
                    productId = info.productIdentity,
                    plan = info.plan,
                    method = indirect,
                    payment = form,
                    analyticInfo = paymentInfo
                )
            }

            is PaymentMethodItem.Indirect.NewCard -> {
                val invoice = createInvoice(info)
                val payment = ApiSubscriptions.payWithPaymentMethod(
                    invoiceId = invoice.id,
                    type = indirect.type.value,
                    methodId = indirect.id
                )
                return IndirectPaymentItem.createNewCardPayment(
                    productId = info.productIdentity,
                    plan = info.plan,
                    method = indirect,
                    payment = payment,
                    externalBrowser = false,
                    analyticInfo = paymentInfo
                )
            }

            is PaymentMethodItem.Indirect.Cash -> {
                val invoice = createInvoice(info)
                val payment = ApiSubscriptions.payByCash(invoice.id)
                return IndirectPaymentItem.createCashPayment(
                    productId = info.productIdentity,
                    plan = info.plan,
                    method = indirect,
                    payment = payment,
                    analyticInfo = paymentInfo
                )
            }
        }
    }

    // Emits exactly one item. Completing the payment is left to whoever shows the indirect
    // payment, not to this flow.
    private suspend fun indirectMethodResult(indirect: PaymentMethodItem.Indirect): Flow<PaymentResponse> {
        val indirectPayment = getIndirectPayment(indirect)
        return flowOf(
            PaymentResponse(
                params = params,
                status = PaymentFlowStatus.NeedShowIndirectPayment,
                indirectPayment = indirectPayment
            )
        )
    }

    private suspend fun payImmediate(direct: PaymentMethodItem.Direct): Flow<PaymentResponse> {
        // In-app emits Success right after billing starts, without waiting for the store's result.
        if (direct is PaymentMethodItem.Direct.InApp) {
            if (info !is Subscription) {
                TODO("In-app is not supported yet")
            }
            InAppBilling.startPayment(
                productId = info.productId,
                plan = info.plan,
                analyticInfo = PaymentAnalytics.createPaymentInfo(
                    plan = info.plan,
                    prefix = (info as? Subscription)?.productName
                )
            )
            return flowOf(PaymentResponse(params = params, status = PaymentFlowStatus.Success))
        }
        // The invoice must exist before payImmediate, because its id is passed as the token and
        // the order id.
        val invoice = createInvoice(info)
        PaymentsManager.payImmediate(
            identity = info.productIdentity,
            subscriptionId = info.plan.id,
            method = direct,
            idToken = invoice.id,
            paymentInfo = PaymentAnalytics.createPaymentInfo(
                plan = info.plan,
                prefix = (info as? Subscription)?.productName,
                orderId = invoice.id
            )
        )
        // The flow stays open while the status manager emits. Statuses other than Error and
        // Purchased map to null and are dropped, so a Purchased update yields a Success response
        // and pending ones yield nothing.
        return ManagerHolder.paymentStatusManager
            .observeProductStatus(params.paymentInfo.productIdentity)
            .mapNotNull { statusTimestamp ->
                val status = when (statusTimestamp.data) {
                    is PaymentStatus.Error -> PaymentFlowStatus.ErrorStatus(statusTimestamp.data)
                    PaymentStatus.Purchased -> PaymentFlowStatus.Success
                    else -> null
                }
                status?.let {
                    PaymentResponse(params = params, status = it)
                }
            }
    }

    private fun createResult(status: PaymentFlowStatus): PaymentResponse {
        return PaymentResponse(params = params, status = status)
    }

    // Any Throwable other than cancellation from the conflict check, invoice creation or payment
    // start becomes a single-item flow. "requires_full_name_in_profile" and "payment_in_progress" map to their own
    // statuses, and everything else maps to a generic error.
    private suspend fun startImmediatePaymentIfPossible() = try {
        startPaymentBySelectedMethod()
    } catch (e: Throwable) {
        // Rethrown so that coroutine cancellation propagates instead of turning into an error
        // response.
        if (e is CancellationException) {
            throw e
        } else if (e is ApiError && e.hasError("requires_full_name_in_profile")) {
            flowOf(createResult(PaymentFlowStatus.NeedFillProfile))
        } else if (e is ApiError && e.hasError("payment_in_progress")) {
            flowOf(createResult(PaymentFlowStatus.PaymentAlreadyInProgress))
        } else {
            flowOf(createResult(PaymentFlowStatus.ErrorStatus(PaymentStatus.Error())))
        }
    }

    private suspend fun startPaymentBySelectedMethod(): Flow<PaymentResponse> {
        val conflictProducts = findConflictProductsNames()
        // A non-empty list here means the conflicts still need acceptance.
        val isConflict = conflictProducts.isNotEmpty() && !params.conflictsAccepted
        // A free first phase needs no price warning
        val isMismatchPrices =
            info.paymentMethod.warningRequired && !params.warningShown
                    && info.plan.firstPhase?.findPrice(info.paymentMethod)?.value != 0L
        // Both conditions can hold at once, and then one message carries both the mismatched pair
        // and the conflict names.
        if (isConflict || isMismatchPrices) {
            val conflictProductsNames = if (isConflict) conflictProducts else null
            val mismatchedPayment = if (isMismatchPrices) info.plan to info.paymentMethod else null
            return flowOf(
                createPaymentResult(
                    mismatchedPayment = mismatchedPayment,
                    conflictProducts = conflictProductsNames
                )
            )
        }
        // Reached only when nothing needs acceptance. The when covers the two method kinds.
        return when (val method = info.paymentMethod) {
            is PaymentMethodItem.Indirect -> indirectMethodResult(method)
            is PaymentMethodItem.Direct -> payImmediate(method)
        }
    }

    // Checks run in order: authentication, then PIN, then payment. pinChecked in params skips
    // asking the pin manager.
    suspend operator fun invoke(): Flow<PaymentResponse> {
        val result = when {
            UserInfo.isAuthNeeded() -> flowOf(createResult(PaymentFlowStatus.NeedAuth))
            params.pinChecked || !ManagerHolder.pinManager.isPinRequired(PinManager.PinAction.Purchase) -> {
                startImmediatePaymentIfPossible()
            }

            else -> flowOf(createResult(PaymentFlowStatus.PinCheckRequired))
        }
        // The try in startImmediatePaymentIfPossible only covers building the flow. This catch
        // covers failures while collecting it, such as from the status observation, and emits a
        // generic error in their place.
        return result.catch { emit(createResult(PaymentFlowStatus.ErrorStatus(PaymentStatus.Error()))) }
    }
}
