/*
 * Turns a purchase request into either a payment screen to open or a payment run, and reports each
 * outcome as a one-shot event. The resolvePaymentAction overloads check authorization where they
 * do, then either emit PaymentParams into a private flow or emit a PaymentDirection chosen by
 * resolveDirection. Payments only run while collectPaymentEvent is being collected. It starts a
 * payment flow for each params value, remembers that value in pendingParams, and maps every result
 * status to a dialog, navigation, auth or PIN event. subscribeConfirmed and pinCodeEntered re-emit
 * pendingParams with a flag set, so they do nothing until collectPaymentEvent has received at
 * least one params value.
 */
package com.talnemex.common.helpers.payment

import analytics.toAnalyticsType
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.api.UserInfo
import com.talnemex.common.configs.globalConfig
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.IndirectPaymentItem
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.paymentFlow.PaymentFlowStatus
import com.talnemex.common.payments.paymentFlow.PaymentMessage
import com.talnemex.common.payments.paymentFlow.PaymentParams
import com.talnemex.common.payments.paymentFlow.StartPaymentFlow
import com.talnemex.common.payments.products.items.PhaseItem
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.utils.EventFlow
import com.talnemex.utils.Log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import toothpick.InjectConstructor

/**
 * Each instance keeps its own params flow and pendingParams. Confirmations and PIN entries must
 * therefore reach the same instance whose collectPaymentEvent raised the prompt.
 */
@InjectConstructor
class SubscribeHandler : ISubscribeHandler {
    companion object {
        /**
         * Picks the payment screen for this purchasable: method selection for a single
         * purchasable with a single plan, plan selection for a single product, method
         * selection for a rent plan with a promo phase (matching [planId] if given) when
         * [promo] is set, otherwise the content payment options.
         */
        fun Purchasable.resolveDirection(
            promo: PromoCodeItem? = null,
            planId: String? = null,
        ): PaymentDirection {
            // The order of checks matters. A single product with a single plan matches here and
            // goes to method selection, so it never reaches the plan selection below.
            val singleCombination = singlePurchasableToSinglePlanOrNull
            if (singleCombination != null) {
                val (target, plan) = singleCombination
                return methodSelection(target.identity, plan.id, promo)
            }
            val singlePurchasable = singlePurchasableOrNull
            if (singlePurchasable is Purchasable.Product) {
                return planSelection(singlePurchasable.identity, promo)
            }
            // This runs only when a promo is given. The first Rent plan in list order that has a
            // PROMO phase wins, and a null planId accepts any such plan. Example: plans [A no
            // promo, B promo, C promo] give B for planId null and C for planId "C".
            val rentQuick = plans
                .takeIf { promo != null }
                ?.filterIsInstance<PlanItem.Rent>()
                ?.firstOrNull { plan ->
                    plan.phases.any { it.type == PhaseItem.Type.PROMO } &&
                        (plan.id == planId || planId == null)
                }
            if (rentQuick != null) return methodSelection(identity, rentQuick.id, promo)
            // Every case not matched above is treated as content. The receiver is cast to
            // Purchasable.Content to get its content identity.
            return contentOptions((this as Purchasable.Content).identity, promo)
        }

        private fun contentOptions(
            identity: PurchasableIdentity.Content,
            promo: PromoCodeItem?,
        ) = PaymentDirection.ContentPaymentOptions(purchasableId = identity, promoCode = promo)

        private fun planSelection(
            identity: PurchasableIdentity.Product,
            promo: PromoCodeItem?,
        ) = PaymentDirection.PlanSelection(purchasableId = identity, promoCode = promo)

        /**
         * Public because the plan-given resolvePaymentAction overload also uses it when a plan has
         * more than one method.
         */
        fun methodSelection(
            purchasableId: PurchasableIdentity,
            planId: String,
            promo: PromoCodeItem?,
        ) = PaymentDirection.MethodSelection(purchasableId = purchasableId, planId = planId, promoCode = promo)

        /**
         * Wraps the indirect payment item that collectPaymentEvent receives with a
         * NeedShowIndirectPayment result.
         */
        fun indirectPayment(paymentItem: IndirectPaymentItem) =
            PaymentDirection.IndirectPayment(paymentItem)

        /** The payment screen for a promo code's [product], with the promo applied. */
        fun buildInputForProduct(product: Purchasable.Product, promo: PromoCodeItem?): PaymentDirection =
            product.resolveDirection(promo)

        /** The payment screen for [product] with [promo] applied, as [buildInputForProduct]. */
        fun subscribeDirections(product: Purchasable.Product, promo: PromoCodeItem?): PaymentDirection =
            buildInputForProduct(product, promo)
    }

    /**
     * Cases map to result handling as follows: ConflictingProductsWarning carries the acceptance
     * details list, ConfirmSubscribe carries the whole acceptance requirement, FillFullName
     * answers NeedFillProfile, and SuccessSubscriptionWithPromo replaces the plain completion
     * event when the paid params had a promo type.
     */
    sealed class DialogEvent {
        data class ConflictingProductsWarning(val productsToUnsubscribe: List<String>) : DialogEvent()
        data class PaymentError(val errorStatus: PaymentStatus.Error) : DialogEvent()
        data class ConfirmSubscribe(val state: PaymentMessage) : DialogEvent()
        data object FillFullName : DialogEvent()
        data object SuccessSubscriptionWithPromo : DialogEvent()
        data object PaymentAlreadyInProgress : DialogEvent()
    }

    /**
     * Every event here is sent with tryEmit, so the handler never suspends when signalling.
     */
    override val eventPaymentCompleted = EventFlow<Unit>()
    override val eventNeedAuth = EventFlow<Unit>()
    override val eventPinRequired = EventFlow<Unit>()
    override val eventShowDialog: MutableSharedFlow<DialogEvent> = EventFlow<DialogEvent>()
    override val eventPaymentNavigation: MutableSharedFlow<PaymentDirection> = EventFlow<PaymentDirection>()

    /**
     * The only input to collectPaymentEvent. The resolvePaymentAction overloads,
     * subscribeConfirmed and pinCodeEntered all emit into it.
     */
    private val paymentParamsFlow = EventFlow<PaymentParams>()
    /**
     * Holds the params most recently started, so a retry copies the newest request together with
     * any flags set by earlier retries.
     */
    private var pendingParams: PaymentParams? = null

    /**
     * flatMapLatest cancels the payment flow of the previous params when new ones arrive, and
     * collectLatest cancels handling of a stale result. pendingParams is set before the flow
     * starts, so a prompt raised by that flow always refers to these params. Analytics are sent on
     * every start, including each retry after a confirmation or PIN entry.
     */
    override suspend fun collectPaymentEvent() = paymentParamsFlow.flatMapLatest { params ->
        pendingParams = params
        trackPaymentAnalytics(params.paymentInfo)
        // The invoke call returns the flow of results that flatMapLatest switches to.
        StartPaymentFlow(params)()
    }.collectLatest { paymentFlowResult ->
        Log.d(this) { "purchaseInternal ${paymentFlowResult.status}" }
        when (paymentFlowResult.status) {
            // Only the promo code's type is checked; see handlePromoResult.
            PaymentFlowStatus.Success -> handlePromoResult(paymentFlowResult.params.paymentInfo.promoCode?.type)

            PaymentFlowStatus.PaymentAlreadyInProgress ->
                eventShowDialog.tryEmit(DialogEvent.PaymentAlreadyInProgress)

            PaymentFlowStatus.PinCheckRequired -> eventPinRequired.tryEmit(Unit)

            // If the result carries no indirect payment item, nothing is emitted.
            PaymentFlowStatus.NeedShowIndirectPayment ->
                paymentFlowResult.indirectPayment?.let {
                    eventPaymentNavigation.tryEmit(indirectPayment(it))
                }

            PaymentFlowStatus.NeedAuth -> eventNeedAuth.tryEmit(Unit)

            PaymentFlowStatus.NeedFillProfile -> eventShowDialog.tryEmit(DialogEvent.FillFullName)

            // A plan present always asks for confirmation. Details present ask for confirmation
            // only when the config allows cancelling conflicting plans, and otherwise show the
            // list of conflicting products. With neither present, no event is sent.
            PaymentFlowStatus.AcceptanceRequired ->
                paymentFlowResult.acceptanceRequirement?.let { acceptanceRequirement ->
                    if ((acceptanceRequirement.isDetailsPresent && globalConfig.baseConfig.cancelConflictingPlans) ||
                        acceptanceRequirement.isPlanPresent
                    ) {
                        eventShowDialog.tryEmit(DialogEvent.ConfirmSubscribe(acceptanceRequirement))
                    } else if (acceptanceRequirement.isDetailsPresent) {
                        // Reached only when isDetailsPresent is true, which this branch treats as
                        // meaning details is set.
                        val conflictingProducts = acceptanceRequirement.details!!
                        eventShowDialog.tryEmit(DialogEvent.ConflictingProductsWarning(conflictingProducts))
                    }
                }

            is PaymentFlowStatus.ErrorStatus -> eventShowDialog.tryEmit(
                DialogEvent.PaymentError(paymentFlowResult.status.errorStatus),
            )
        }
    }

    /**
     * Does nothing if no params have been started yet. Both flags are set on the copy, and
     * collectPaymentEvent stores that copy as pendingParams, so a later pinCodeEntered keeps them.
     */
    override fun subscribeConfirmed() {
        paymentParamsFlow.tryEmit(
            pendingParams?.copy(conflictsAccepted = true, warningShown = true) ?: return,
        )
    }

    /**
     * Copies the newest pending params, so flags set by an earlier confirmation carry into this
     * retry.
     */
    override fun pinCodeEntered() {
        paymentParamsFlow.tryEmit(pendingParams?.copy(pinChecked = true) ?: return)
    }

    /**
     * A non-null promo type shows the promo success dialog in place of the plain completion event,
     * so only one of the two is sent.
     */
    private fun handlePromoResult(promoType: PromoCodeItem.Type?) {
        if (promoType != null) {
            eventShowDialog.tryEmit(DialogEvent.SuccessSubscriptionWithPromo)
        } else {
            eventPaymentCompleted.tryEmit(Unit)
        }
    }

    /**
     * No event is sent when the payment method has no analytics type or the plan has no first
     * phase.
     */
    private fun trackPaymentAnalytics(info: PaymentParams.Info) {
        val paymentMethod = info.paymentMethod.toAnalyticsType() ?: return
        val phase = info.plan.firstPhase ?: return
        when (info) {
            is PaymentParams.Info.Rent -> AnalyticsSender.sendEvent(
                AnalyticEvents.purchase(
                    method = paymentMethod,
                    id = info.productIdentity.contentId,
                    isRent = !phase.period.isUnlimited,
                    resolution = null,
                    phase = phase.type.code,
                ),
            )

            is PaymentParams.Info.Subscription -> AnalyticsSender.sendEvent(
                AnalyticEvents.subscription(
                    name = info.productName,
                    method = paymentMethod,
                    plan = phase.period.toAnalyticsString(),
                    phase = phase.type.code,
                ),
            )
        }
    }

    /** When [preferCheckoutSheet] is set and the purchasable has a single payment option,
     * the payment starts right away; otherwise the matching payment screen is opened. */
    override fun resolvePaymentAction(purchasable: Purchasable, promoCode: PromoCodeItem?, planId: String?, preferCheckoutSheet: Boolean) {
        // Checked before anything else, so an unauthorized user gets only the auth event, with no
        // navigation and no payment.
        if (!UserInfo.isAuthorized()) {
            eventNeedAuth.tryEmit(Unit)
            return
        }
        if (preferCheckoutSheet) {
            // The single option may target a different purchasable than the one passed in, and
            // that target is the one paid for. The return exits resolvePaymentAction, so no
            // navigation follows.
            purchasable.singlePaymentOptionOrNull?.let { (autoTarget, plan, method) ->
                emitPaymentParams(autoTarget, plan, method, promoCode)
                return
            }
        }
        // Reached when checkout is not preferred or there is more than one payment option.
        eventPaymentNavigation.tryEmit(purchasable.resolveDirection(promoCode, planId))
    }

    override fun resolvePaymentAction(
        purchasable: Purchasable,
        plan: PlanItem,
        promoCode: PromoCodeItem?,
    ) {
        if (!UserInfo.isAuthorized()) {
            eventNeedAuth.tryEmit(Unit)
            return
        }
        // With exactly one method the payment starts at once; otherwise the method selection
        // screen opens for this plan.
        val method = plan.singleMethodOrNull
        if (method != null) {
            emitPaymentParams(purchasable, plan, method, promoCode)
        } else {
            eventPaymentNavigation.tryEmit(
                methodSelection(
                    purchasableId = purchasable.identity,
                    planId = plan.id,
                    promo = promoCode,
                ),
            )
        }
    }

    override fun resolvePaymentAction(
        purchasable: Purchasable,
        plan: PlanItem,
        method: PaymentMethodItem,
        promoCode: PromoCodeItem?,
    ) = emitPaymentParams(purchasable, plan, method, promoCode)

    /**
     * The info type follows the purchasable kind, and the plan is cast to match it. A Product
     * therefore needs a Subscription plan and Content needs a Rent plan.
     */
    private fun emitPaymentParams(
        purchasable: Purchasable,
        paymentPlan: PlanItem,
        paymentMethod: PaymentMethodItem,
        promoCode: PromoCodeItem?,
    ) {
        paymentParamsFlow.tryEmit(
            PaymentParams(
                when (purchasable) {
                    is Purchasable.Product -> PaymentParams.Info.Subscription(
                        productId = purchasable.id,
                        productName = purchasable.title,
                        plan = paymentPlan as PlanItem.Subscription,
                        paymentMethod = paymentMethod,
                        promo = promoCode,
                    )

                    is Purchasable.Content -> PaymentParams.Info.Rent(
                        contentIdentity = purchasable.identity,
                        plan = paymentPlan as PlanItem.Rent,
                        paymentMethod = paymentMethod,
                        promo = promoCode,
                    )
                },
            ),
        )
    }
}
