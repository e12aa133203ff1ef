package com.talnemex.common.ui.watchAvailability

import android.content.res.Resources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.talnemex.common.R
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.accessability.isLoading
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.widgets.MaterialYouButton

@Composable
fun BoxWithWatchAvailabilityButton(
    watchAvailabilityState: WatchAvailabilityState?,
    actionType: ActionType,
    onWatchAvailabilityButtonClick: (WatchAvailabilityState) -> Unit,
    showButton: Boolean,
    watchedBefore: Boolean,
    planId: String?,
    spacer: @Composable () -> Unit = { Spacer(Modifier.height(16.dp)) },
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Content is drawn first, so the button column is drawn over it.
        content()
        // A null state or a false showButton renders only the content, with no spacer below it.
        if (showButton && watchAvailabilityState != null) {
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Bottom
            ) {
                WatchAvailabilityButton(
                    availability = watchAvailabilityState,
                    actionType = actionType,
                    onClick = onWatchAvailabilityButtonClick,
                    modifier = Modifier
                        .padding(16.dp)
                        .wrapContentSize(),
                    watchedBefore = watchedBefore,
                    planId = planId,
                )
                // The spacer sits under the button inside the bottom-aligned column, lifting the
                // button off the bottom edge by its height, 16.dp by default.
                spacer()
            }
        }
    }
}

@Composable
fun WatchAvailabilityButton(
    modifier: Modifier,
    availability: WatchAvailabilityState,
    watchedBefore: Boolean,
    actionType: ActionType,
    planId: String?,
    onClick: (WatchAvailabilityState) -> Unit,
) {
    val resources = LocalContext.current.resources
    val buttonText = availability.getButtonText(
        resources = resources,
        actionType = actionType,
        watchedBefore = watchedBefore,
        planId = planId,
    )

    // A null text with no loading state hides the button; while loading, a null text shows a
    // spinner inside a button that stays clickable.
    if (availability.isLoading || buttonText != null) {
        MaterialYouButton(
            content = {
                if (buttonText != null) {
                    Text(text = buttonText)
                } else {
                    CircularProgressIndicator(
                        modifier = Modifier.size(30.dp),
                        strokeWidth = 3.dp,
                        color = MaterialTheme.colors.onPrimary
                    )
                }
            },
            onClick = { onClick(availability) },
            modifier = modifier,
            shape = MaterialTheme.shapes.medium.copy(CornerSize(25))
        )
    }
}

/**
 * States not listed below give null, which hides the button unless the state is loading.
 */
fun WatchAvailabilityState.getButtonText(
    resources: Resources,
    actionType: ActionType,
    watchedBefore: Boolean,
    planId: String?,
) = when {
    this is WatchAvailabilityState.PurchaseRequired -> content.getPurchaseText(
        resources = resources,
        actionType = actionType,
        planId = planId,
        byPromo = byPromo
    )

    this is WatchAvailabilityState.AuthRequired -> resources.getString(R.string.auth_required)
    this is WatchAvailabilityState.EulaAcceptanceRequired -> resources.getString(
        ActionTextType.ACTION.getActionTextResId(actionType)
    )

    this is WatchAvailabilityState.UnpaidSubscription -> resources.getString(R.string.unpaid_subscription)
    // Content watched before gets the short "continue" text for the action type.
    this is WatchAvailabilityState.ReadyToWatch -> resources.getString(
        if (watchedBefore)
            ActionTextType.CONTINUE_ACTION_SHORT.getActionTextResId(actionType)
        else
            ActionTextType.ACTION.getActionTextResId(actionType)
    )

    this is WatchAvailabilityState.Error -> resources.getString(R.string.watch_availability_error)
    else -> null
} as String?

fun Purchasable.Content.getPurchaseText(
    resources: Resources,
    actionType: ActionType,
    planId: String?,
    byPromo: Boolean,
): String? {
    // Null or unmatched planId leaves plan, phase and phasePrice null, so the branches below fall
    // back to minPrice or to a text without a price.
    val plan = rentPlans.find { it.id == planId }
    val phase = plan?.firstPhase
    val phasePrice = phase?.price
    // Pending or Purchased content yields null; the button is then shown only while the state is
    // loading.
    return if (paymentStatus !is PaymentStatus.Pending &&
        paymentStatus !is PaymentStatus.Purchased
    ) {
        when {
            // A trial phase on any plan of any product wins over every other text, even when rent
            // plans exist.
            products.any { it.plans.any { it.firstPhase?.isTrial == true } } ->
                resources.getString(
                    ActionTextType.ACTION_FOR_FREE.getActionTextResId(actionType, byPromo)
                )

            // Subscription products with no rent plans at all: the text names the subscription,
            // without a price.
            products.isNotEmpty() && rentPlans.isEmpty() ->
                resources.getString(
                    ActionTextType.ACTION_BY_SUBSCRIPTION.getActionTextResId(actionType, byPromo)
                )

            // A zero phase price falls back to the content's minimal price.
            isRentOnlyContent(this, plan) || byPromo ->
                resources.getString(
                    ActionTextType.ACTION_FOR.getActionTextResId(actionType, byPromo),
                    phasePrice?.formatted.takeIf { phasePrice?.value != 0L } ?: minPrice!!
                        .formatted
                )

            // The "from" text is used only for a matched TVOD plan; an unmatched plan falls
            // through to the plain action text.
            plan?.isTvod == true -> resources.getString(
                ActionTextType.ACTION_FROM.getActionTextResId(actionType, byPromo),
                phasePrice?.formatted.takeIf { phasePrice?.value != 0L } ?: minPrice!!.formatted
            )

            else -> resources.getString(
                ActionTextType.ACTION.getActionTextResId(actionType, byPromo),
            )
        }
    } else null
}

/**
 * True when there are no products and the plan is EST or absent; a null plan counts as rent-only.
 */
private fun isRentOnlyContent(content: Purchasable.Content, plan: PlanItem.Rent?): Boolean =
    content.products.isEmpty() && (plan?.isEst ?: true)
