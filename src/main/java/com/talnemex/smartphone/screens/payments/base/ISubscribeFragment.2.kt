package com.talnemex.smartphone.screens.payments.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.users.security.PinManager
import com.talnemex.smartphone.screens.base.getRouter
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.runWithPinCheck
import com.talnemex.smartphone.screens.payments.dialogs.createSubscriptionDialogState
import navigation.ViewIds

interface ISubscribeFragment {

    fun getSubscribeHandler(): ISubscribeHandler

    /**
     * Cancelling a subscription leaves the screen through the router's back handling.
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
        // The handler is read once and shared by all collectors, so every flow below observes the
        // same purchase.
        val subscribeHandler = getSubscribeHandler()

        // Every collector is tied to viewLifecycleOwner, so it is cancelled when the view is
        // destroyed; launchWhenResumed suspends it while the fragment is not resumed, so events
        // are not acted on in the background.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.collectPaymentEvent()
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.eventPinRequired.collect {
                runWithPinCheck(PinManager.PinAction.PURCHASE) {
                    // The PIN callback runs outside this collector, so pinCodeEntered is
                    // relaunched on the view lifecycle scope and only resumes the purchase while
                    // the view is alive and resumed.
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        subscribeHandler.pinCodeEntered()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.eventShowDialog.collect {
                val dialog = createSubscriptionDialogState(
                    dialog = it,
                    resources = resources,
                    onConfirm = { subscribeHandler.subscribeConfirmed() },
                    onAuthorize = { getRouter().navigateToPage(ViewIds.authorization) },
                    onOpenSubscriptions = { getRouter().navigateToPage(ViewIds.subscriptions) },
                    closeDialog = { setDialogState(null) },
                    onCancel = { onSubscribeCancel() },
                    canEditMethod = true
                )
                setDialogState(dialog)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.eventPaymentNavigation.collect {
                requireActivity().navigateToPayment(
                    direction = it,
                    rootNavController = getRouter().getNavController(),
                    analyticResourceType = analyticResourceType,
                    analyticResourceId = analyticResourceId
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            subscribeHandler.eventNeedAuth.collect {
                getRouter().navigateToStart()
            }
        }
    }
}
