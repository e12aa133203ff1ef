/*
 * Starts payment navigation on the activity for the given PaymentDirection, handing the router's
 * navigation controller to navigateToPayment to carry it out.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.common.helpers.payment.PaymentDirection
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.smartphone.screens.payments.base.navigateToPayment

internal fun subscribeCoroutine(
    activity: MainActivity,
    router: Router,
    direction: PaymentDirection,
) {
    activity.navigateToPayment(direction, router.navController)
}
