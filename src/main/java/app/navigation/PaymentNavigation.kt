/*
 * Provides navigation helpers for the payment flow on a NavController. Two helpers fire a fixed
 * action and report success as a Boolean instead of letting errors escape. A third checks whether
 * the current destination sits directly in the payment graph. navigateToPayment builds one
 * NavOptions with shared animations and an optional pop-up, then picks the destination and
 * argument bundle from the PaymentDirection subtype.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.helpers.payment.PaymentDirection
import com.talnemex.smartphone.screens.payments.contentPaymentOptions.ContentPaymentOptionsFragmentArgs
import com.talnemex.smartphone.screens.payments.indirectPayments.cashPayment.CashPaymentArgs
import com.talnemex.smartphone.screens.payments.indirectPayments.externalPayment.ExternalPaymentFragmentArgs
import com.talnemex.smartphone.screens.payments.indirectPayments.newCardPayment.NewCardPaymentFragmentArgs
import com.talnemex.smartphone.screens.payments.paymentMethods.PaymentMethodsFragmentArgs
import com.talnemex.smartphone.screens.payments.productPlans.ProductPlansFragmentArgs
import resources.ArgumentIds
import resources.ViewIds

/**
 * Returns true only if navigate returns without throwing; any Throwable, not just navigation
 * errors, is swallowed and gives false.
 */
fun NavController.tryNavigateUp() = try {
    navigate(ViewIds.navigateUpAction)
    true
} catch (err: Throwable) {
    false
}

/**
 * Works like tryNavigateUp, but fires the back action.
 */
fun NavController.tryNavigateBack() = try {
    navigate(ViewIds.backAction)
    true
} catch (err: Throwable) {
    false
}

/**
 * Checks only the immediate parent graph, so a destination inside a subgraph of the payment graph
 * gives false; no back stack entry also gives false.
 */
fun NavController.isOnPaymentDestination() =
    currentBackStackEntry?.destination?.parent?.id == ViewIds.paymentGraph

/**
 * The analytic values reach only the plan and method selection screens; the other directions
 * ignore them.
 */
fun PaymentDirection.navigateToPayment(
    navController: NavController,
    analyticResourceType: String? = null,
    analyticResourceId: String? = null,
    popUpToPayment: Boolean = false
) {
    val builder = NavOptions.Builder()
    builder.setEnterAnim(ArgumentIds.enterAnimation)
    builder.setExitAnim(ArgumentIds.exitAnimation)
    // Pop animations reuse the same resources as forward navigation.
    builder.setPopEnterAnim(ArgumentIds.enterAnimation)
    builder.setPopExitAnim(ArgumentIds.exitAnimation)
    // Removes entries up to and including the pop-up target before the new destination is pushed,
    // so back does not return there.
    if (popUpToPayment) {
        builder.setPopUpTo(ViewIds.paymentPopUpTarget, inclusive = true)
    }
    val options = builder.build()

    // Every branch reuses the same options; indirect payments pick a screen by the payment item's
    // method and pass the whole item as the argument.
    when (val direction = this) {
        is PaymentDirection.ContentPaymentOptions -> navController.navigate(
            resId = ViewIds.contentPaymentOptions,
            args = ContentPaymentOptionsFragmentArgs(direction.purchasableId, direction.promoCode).toBundle(),
            navOptions = options
        )
        is PaymentDirection.PlanSelection -> navController.navigate(
            resId = ViewIds.productPlans,
            args = ProductPlansFragmentArgs(
                productId = direction.purchasableId,
                promoCode = direction.promoCode,
                analyticResourceType = analyticResourceType,
                analyticResourceId = analyticResourceId
            ).toBundle(),
            navOptions = options
        )
        is PaymentDirection.MethodSelection -> navController.navigate(
            resId = ViewIds.paymentMethods,
            args = PaymentMethodsFragmentArgs(
                purchasableId = direction.purchasableId,
                planId = direction.planId,
                promoCode = direction.promoCode,
                analyticResourceType = analyticResourceType,
                analyticResourceId = analyticResourceId
            ).toBundle(),
            navOptions = options
        )
        is PaymentDirection.IndirectPayment -> when (direction.paymentItem.method) {
            is PaymentMethodItem.Indirect.Cash -> navController.navigate(
                resId = ViewIds.cashPayment,
                args = CashPaymentArgs(direction.paymentItem).toBundle(),
                navOptions = options
            )
            is PaymentMethodItem.Indirect.External -> navController.navigate(
                resId = ViewIds.externalPayment,
                args = ExternalPaymentFragmentArgs(direction.paymentItem).toBundle(),
                navOptions = options
            )
            is PaymentMethodItem.Indirect.NewCard -> navController.navigate(
                resId = ViewIds.newCardPayment,
                args = NewCardPaymentFragmentArgs(direction.paymentItem).toBundle(),
                navOptions = options
            )
        }
    }
}
