/*
 * Turns plan and phase models into FormattedPrice strings. Callers enter through formatPlan, which
 * takes a plan's first phase, or through formatPhase, which dispatches on rent versus subscription
 * and on the subscription phase type. Promo, trial and rent phases read their follow-up phase
 * through next and format it again with formatPhase to get the later regular price, so one phase's
 * text can depend on the whole chain after it. Every string comes from the given Resources except
 * in paymentMethodName, which uses the application instance.
 */
package com.talnemex.common.features.products

import android.content.res.Resources
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.payments.products.items.PhaseItem
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem

/**
 * Each branch uses only some of the arguments: rent ignores both flags and showPromo, trial
 * ignores the promo code, and evergreen uses only the payment method. A subscription whose type is
 * none of TRIAL, EVERGREEN or PROMO yields null.
 */
fun PhaseItem.formatPhase(
    resources: Resources,
    paymentMethod: PaymentMethodItem? = null,
    promoCode: PromoCodeItem? = null,
    isPromoCodeUsed: Boolean = false,
    isDeviceChangerUsed: Boolean = false,
    rentType: PlanItem.Rent.Type? = null,
    showPromo: Boolean = true
): FormattedPrice? = when (this) {
    is PhaseItem.Rent -> formatRent(this, resources, paymentMethod, promoCode, rentType)
    is PhaseItem.Subscription -> {
        when (type) {
            PhaseItem.Type.TRIAL -> formatTrial(
                resources,
                paymentMethod,
                isPromoCodeUsed,
                isDeviceChangerUsed
            )
            PhaseItem.Type.EVERGREEN -> formatEvergreen(resources, paymentMethod)
            PhaseItem.Type.PROMO -> formatPromo(
                this,
                resources,
                paymentMethod,
                promoCode,
                showPromo
            )
            else -> null
        }
    }
}

/**
 * The plan's texts as a list row shows them before anything is chosen: no payment method and no promo
 * code. A product's row ([forProduct]) shows its best plan's texts the same way.
 */
fun PlanItem.formatPlanWithDefaults(
    context: Resources,
    forProduct: Boolean = false,
    promoCode: PromoCodeItem? = null,
    compact: Boolean = false,
): FormattedPrice? =
    formatPlan(context, promoCode = promoCode, showPromo = !compact)

/**
 * Only the first phase is formatted, and an empty phase list gives null. The rent type is taken
 * from the plan, so it is null for any plan that is not PlanItem.Rent.
 */
fun PlanItem.formatPlan(
    resources: Resources,
    paymentMethod: PaymentMethodItem? = null,
    promoCode: PromoCodeItem? = null,
    isPromoCodeUsed: Boolean = false,
    isDeviceChangerUsed: Boolean = false,
    showPromo: Boolean = true
) = phases.firstOrNull()?.let {
    it.formatPhase(
        resources,
        paymentMethod,
        promoCode,
        isPromoCodeUsed,
        isDeviceChangerUsed,
        (this as? PlanItem.Rent)?.type,
        showPromo
    )
}

private fun formatPromo(
    item: PhaseItem.Subscription,
    resources: Resources,
    paymentMethod: PaymentMethodItem?,
    promoCode: PromoCodeItem?,
    showPromo: Boolean
): FormattedPrice {
    // The next phase is formatted with resources alone, so no payment method or promo code affects
    // the regular price; with no next phase, or a null result, the text is empty.
    val evergreenPriceText = item.next
        ?.let { it.formatPhase(resources)?.evergreenPriceText }
        .orEmpty()
    return FormattedPrice(
        evergreenPriceText = evergreenPriceText,
        condition = item.subscriptionSubtitle(resources, paymentMethod, promoCode, showPromo),
        promoPriceText = item.subscriptionPriceText(resources, paymentMethod),
        actionText = resources.getString(StringResources.subscribeAction)
    )
}

private fun formatRent(
    item: PhaseItem.Rent,
    resources: Resources,
    paymentMethod: PaymentMethodItem?,
    promoCode: PromoCodeItem?,
    rentType: PlanItem.Rent.Type?
): FormattedPrice {
    // Unlike promo and trial, a rent phase with no usable next phase falls back to its own base
    // price instead of an empty string.
    val evergreenPriceText =
        item.next?.let { it.formatPhase(resources)?.evergreenPriceText } ?: item.basePrice.formatted
    // Only TVOD gets its own label; any other type, including null, gets the rent label.
    val actionText = if (rentType == PlanItem.Rent.Type.TVOD) {
        resources.getString(StringResources.tvodAction)
    } else {
        resources.getString(StringResources.rentAction)
    }
    val condition = item.rentPriceText(resources, promoCode, paymentMethod)
    // An unlimited period shows the bare price; otherwise pricePerPeriod gets the price, then the
    // period. Unlike rentPriceText there is no free-access case here, so this text still shows a
    // price when the condition says free access.
    val promoPriceText = if (item.period.isUnlimited) {
        item.findPrice(paymentMethod).formatted
    } else {
        resources.getString(
            StringResources.pricePerPeriod,
            item.findPrice(paymentMethod).formatted,
            item.period.formatted
        )
    }
    return FormattedPrice(
        evergreenPriceText = evergreenPriceText,
        promoPriceText = promoPriceText,
        condition = condition,
        actionText = actionText
    )
}

fun PhaseItem.Subscription.formatEvergreen(
    resources: Resources,
    paymentMethod: PaymentMethodItem?
): FormattedPrice {
    val price = findPrice(paymentMethod)
    // With no formatted access period the price stands alone; otherwise priceWithAccessPeriod gets
    // the price, then the period.
    val evergreenPriceText =
        if (accessPeriod.formatted == null) price.formatted
        else resources.getString(
            StringResources.priceWithAccessPeriod,
            price.formatted,
            accessPeriod.formatted
        )

    return FormattedPrice(
        evergreenPriceText = evergreenPriceText,
        actionText = resources.getString(StringResources.subscribeAction)
    )
}

fun PhaseItem.Subscription.formatTrial(
    resources: Resources,
    paymentMethod: PaymentMethodItem?,
    isPromoCodeUsed: Boolean,
    isDeviceChangerUsed: Boolean
): FormattedPrice {
    // Here the next phase gets the payment method, unlike in formatPromo and formatRent, so the
    // price after the trial follows the chosen method.
    val evergreenPriceText =
        next?.let { it.formatPhase(resources, paymentMethod)?.evergreenPriceText }.orEmpty()
    // With a promo code only the trial length is named; otherwise trialCondition gets the period
    // and the post-trial price, which may be empty.
    val condition = if (isPromoCodeUsed) {
        resources.getString(StringResources.trialWithPromoCode, period.formattedAlwaysKeepNumber)
    } else {
        resources.getString(
            StringResources.trialCondition,
            period.formatted,
            evergreenPriceText
        )
    }
    // The device changer flag swaps in an alternative label; otherwise trial shares the subscribe
    // label with evergreen and promo.
    val actionText = if (isDeviceChangerUsed) {
        resources.getString(StringResources.trialAlternativeAction)
    } else {
        resources.getString(StringResources.subscribeAction)
    }
    return FormattedPrice(
        evergreenPriceText = evergreenPriceText,
        condition = condition,
        actionText = actionText
    )
}

/**
 * An unlimited period reads as plain free access, any other as access for that period.
 */
fun PeriodItem.periodText(resources: Resources): String =
    if (isUnlimited) resources.getString(StringResources.freeAccess)
    else resources.getString(StringResources.accessForPeriod, formatted)

private fun PhaseItem.Subscription.subscriptionPriceText(
    resources: Resources,
    paymentMethod: PaymentMethodItem?
): String = if (findPrice(paymentMethod).value == 0L) {
    resources.getString(StringResources.freeAccess)
} else {
    resources.getString(
        StringResources.pricePerPeriod,
        findPrice(paymentMethod).formatted,
        accessPeriod.formatted
    )
}

fun PhaseItem.Subscription.subscriptionSubtitle(
    resources: Resources,
    paymentMethod: PaymentMethodItem?,
    promoCode: PromoCodeItem?,
    showPromo: Boolean
): String {
    val price = findPrice(paymentMethod)

    // A free-access promo code replaces all price text with the period's access text. Otherwise,
    // when a next phase exists, showPromo picks one of two templates that both get this phase's
    // price per period and the next phase's regular price; without one, the price per period
    // stands alone.
    return if (promoCode?.type == PromoCodeItem.Type.FREE_ACCESS_PROMO) {
        period.periodText(resources)
    } else {
        val promoCondition = next?.let {
            resources.getString(
                if (showPromo) {
                    StringResources.promoConditionShown
                } else {
                    StringResources.promoConditionHidden
                },
                resources.getString(
                    StringResources.pricePerPeriod,
                    price.formatted,
                    period.formatted
                ),
                it.formatPhase(resources, paymentMethod)?.evergreenPriceText
            )
        }
        promoCondition ?: resources.getString(
            StringResources.pricePerPeriod,
            price.formatted,
            period.formatted
        )
    }
}

fun PhaseItem.Rent.rentPriceText(
    resources: Resources,
    promoCode: PromoCodeItem?,
    paymentMethod: PaymentMethodItem?
): String = if (promoCode?.type == PromoCodeItem.Type.FREE_ACCESS_PROMO) {
    period.periodText(resources)
} else if (period.isUnlimited) {
    findPrice(paymentMethod).formatted
} else {
    resources.getString(
        StringResources.pricePerPeriod,
        findPrice(paymentMethod).formatted,
        period.formatted
    )
}

/**
 * Uses the application instance, not passed resources. Because the when is used as a value, each
 * PaymentMethodItem subtype needs a branch; only an existing card adds detail, its display name.
 */
fun paymentMethodName(method: PaymentMethodItem): String = when (method) {
    is PaymentMethodItem.Direct.ExistingCard -> TvApplication.instance.getString(
        StringResources.paymentMethodExistingCard,
        method.card.displayName
    )
    is PaymentMethodItem.Direct.InApp -> TvApplication.instance.getString(StringResources.paymentMethodInApp)
    is PaymentMethodItem.Direct.Operator -> TvApplication.instance.getString(StringResources.paymentMethodOperator)
    is PaymentMethodItem.Direct.Promo -> TvApplication.instance.getString(StringResources.paymentMethodPromo)
    is PaymentMethodItem.Indirect.External -> TvApplication.instance.getString(StringResources.paymentMethodExternal)
    is PaymentMethodItem.Indirect.NewCard -> TvApplication.instance.getString(StringResources.paymentMethodNewCard)
    is PaymentMethodItem.Indirect.Cash -> TvApplication.instance.getString(StringResources.paymentMethodCash)
}
