package com.talnemex.smartphone.screens.payments.base

import android.app.Activity
import android.widget.Toast
import androidx.navigation.NavController
import com.talnemex.common.helpers.payment.PaymentDirection
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.smartphone.screens.payments.paymentLoader.PaymentLoaderFragmentArgs
import paymentnavigation.isOnPaymentDestination
import paymentnavigation.openPaymentScreen
import res.StringRes
import res.ViewIds

fun navigateToPayment(
    activity: Activity,
    paymentDirection: PaymentDirection,
    navController: NavController,
    productId: String? = null,
    contentId: String? = null,
) {
    // External payment items leave the app through their URL instead of any in-app payment screen.
    if (paymentDirection is PaymentDirection.IndirectPayment &&
        paymentDirection.paymentItem.isExternal
    ) {
        openUrlOrToast(
            activity = activity,
            deepLink = paymentDirection.paymentItem.externalUrl,
            message = {
                activity.getString(
                    StringRes.openLinkErrorFormat, activity.getString(
                        StringRes.openLinkErrorArgument
                    )
                )
            }
        )
    } else if (isOnPaymentDestination(navController)) {
        paymentDirection.openPaymentScreen(
            navController = navController,
            productId = productId,
            contentId = contentId
        )
    } else {
        // Otherwise the payment loader screen receives the direction as its arguments.
        navController.navigate(
            ViewIds.paymentLoader,
            PaymentLoaderFragmentArgs(paymentDirection).toBundle()
        )
    }
}

/**
 * Opens [deepLink] externally, shows a toast with [message] if it can't be opened.
 */
private fun openUrlOrToast(
    activity: Activity,
    deepLink: String,
    message: () -> String,
): Boolean {
    // Returns false when the URL could not be opened, and only then is the toast shown.
    val isOpened = UrlContentHelper.openUrl(activity, deepLink)
    if (!isOpened) {
        // The message is built lazily, so the string lookup happens only on failure.
        Toast.makeText(activity, message(), Toast.LENGTH_LONG).show()
    }
    return isOpened
}
