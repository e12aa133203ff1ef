/*
 * Connects an ISubscribeHandler's event flows to fragment UI and navigation for the purchase flow.
 * collectSubscribeFlows launches five coroutines on the view lifecycle scope. One drives the
 * handler's payment events, and the others turn pin requests into a pin check, dialog events into
 * a UiState passed to the caller, payment directions into navigation, and auth requests into a
 * return to the start screen. navigateToPayment chooses between opening an external browser,
 * navigating inside the payment screens, and opening the payment loader first. Each call to
 * collectSubscribeFlows launches its own set of collectors.
 */
package com.talnemex.smartphone.screens.payments.base

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import app.navigation.isOnPaymentDestination
import app.navigation.navigateToPayment
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.helpers.payment.PaymentDirection
import com.talnemex.common.users.security.PinManager
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.smartphone.screens.base.getRouter
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.runWithPinCheck
import com.talnemex.smartphone.screens.payments.dialogs.toDialogUiState
import com.talnemex.smartphone.screens.payments.paymentLoader.PaymentLoaderFragmentArgs
import res.StringRes
import res.ViewIds

fun Activity.navigateToPayment(
    direction: PaymentDirection,
    rootNavController: NavController,
    analyticResourceType: String? = null,
    analyticResourceId: String? = null,
) {
    // Indirect payments flagged for an external browser leave the app, and a toast with the
    // formatted error is shown if the URL can't be opened.
    if (direction is PaymentDirection.IndirectPayment &&
        direction.paymentItem.externalBrowser
    ) {
        openUrlOrToast(
            activity = this,
            deepLink = direction.paymentItem.paymentUrl,
            message = {
                getString(
                    StringRes.openLinkErrorFormat, getString(
                        StringRes.openLinkErrorArgument
                    )
                )
            }
        )
    } else if (rootNavController.isOnPaymentDestination()) {
        // When a payment destination is already showing, the direction navigates itself from there
        // and carries the analytics fields.
        direction.navigateToPayment(
            navController = rootNavController,
            analyticResourceType = analyticResourceType,
            analyticResourceId = analyticResourceId
        )
    } else {
        // Otherwise the payment loader screen is opened with the direction in its arguments; the
        // analytics values are not passed on this path.
        rootNavController.navigate(
            ViewIds.paymentLoader,
            PaymentLoaderFragmentArgs(direction).toBundle()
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
    val isOpened = UrlContentHelper.openUrl(activity, deepLink)
    if (!isOpened) {
        // message is a lambda, so the error string is only built when opening fails.
        Toast.makeText(activity, message(), Toast.LENGTH_LONG).show()
    }
    return isOpened
}

interface ISubscribeFragment {

    val subscribeHandler: ISubscribeHandler

    /**
     * Cancelling the purchase is handled as a back press through the router.
     */
    fun Fragment.onSubscribeCancel() = getRouter().handleBack()

    /**
     * @param setDialogState - function to show/hide dialogs. To hide dialog pass null to this function
     */
    fun Fragment.collectSubscribeFlows(
        setDialogState: (UiState?) -> Unit,
        analyticResourceType: String? = null,
        analyticResourceId: String? = null
    ) {
        // The handler is read once from the interface, so every collector below uses the same
        // instance.
        val subscribeHandler = this@ISubscribeFragment.subscribeHandler

        // launchWhenResumed pauses each collector while the view is below RESUMED and cancels it
        // when the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.collectPaymentEvent()
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.eventPinRequired.collect {
                runWithPinCheck(PinManager.PinAction.Purchase) {
                    // After the pin check passes, the handler is notified in a new coroutine on
                    // the view scope, gated on RESUMED like the other collectors.
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        subscribeHandler.pinCodeEntered()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.eventShowDialog.collect {
                // Each button action calls back into the handler or the router, and onDismiss
                // clears the dialog by passing null to setDialogState.
                val dialog = it.toDialogUiState(
                    resources = resources,
                    onConfirmSubscribe = { subscribeHandler.subscribeConfirmed() },
                    goToProfile = { getRouter().navigateToDestination(navigation.ViewIds.authorization) },
                    goToSubscriptions = { getRouter().navigateToDestination(navigation.ViewIds.subscriptions) },
                    onDismiss = { setDialogState(null) },
                    closePayments = { onSubscribeCancel() },
                    dismissBeforeEveryAction = true
                )
                setDialogState(dialog)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.eventPaymentNavigation.collect {
                // The router's NavController is used as the root controller, and the analytics
                // fields given to collectSubscribeFlows are forwarded.
                requireActivity().navigateToPayment(
                    direction = it,
                    rootNavController = getRouter().navController,
                    analyticResourceType = analyticResourceType,
                    analyticResourceId = analyticResourceId
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.eventNeedAuth.collect {
                // Every auth-required event sends the user to the start destination without
                // looking at the event's value.
                getRouter().navigateToStart()
            }
        }
    }
}
