package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.w
import androidx.compose.foundation.layout.y
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.fragment.findNavController
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.features.products.formatPlan
import com.talnemex.common.features.products.subscriptionInfoText
import com.talnemex.common.features.viewmodels.personal.subscriptions.SubscriptionsContent
import com.talnemex.common.features.viewmodels.personal.subscriptions.SubscriptionsViewModel
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.common.utils.primaryColor
import com.talnemex.common.utils.secondaryColor
import com.talnemex.common.widgets.MaterialYouButton
import com.talnemex.common.widgets.TextButton
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.payments.base.SubscriptionFragment
import com.talnemex.smartphone.screens.productDetails.ProductDetailsArgs
import com.talnemex.smartphone.util.composables.ReferencePlaceholder
import res.Dimens
import res.ViewIds

/**
 * The factory ignores both arguments it receives, so every instance starts from a fresh
 * SubscriptionsViewModel.
 */
class SubscriptionsFragment() : ComposeFragment<SubscriptionsViewModel>(
    SubscriptionsViewModel::class,
    { _, _ -> SubscriptionsViewModel() },
    false,
), SubscriptionFragment {
    // This is kept outside composition so the observer in onViewLifecycleCreated can write it.
    // Being a snapshot state, each write recomposes CustomDialog. Null means no dialog is shown.
    private val dialogState = mutableStateOf<UiState?>(null)

    @Composable
    override fun Screen(scaffoldState: ScaffoldState) {
        // This runs on every recomposition of Screen, so the toolbar is hidden again even if
        // something else showed it.
        floatingToolbarVisible.value = false
        // A failed load is retried by navigating to the retry destination, not by reloading in
        // place.
        viewModel.stateHandler.BindPageToComposable(
            onRetry = {
                findNavController().navigate(ViewIds.retryDestination)
            }
        ) { content: SubscriptionsContent ->
            CustomDialog(state = dialogState.value) {
                Column {
                    SectionTitle(stringRes = R.string.active_subscriptions)
                    // Only the active list falls back to a message when empty. If there are no
                    // available offers, their heading is still drawn with nothing under it.
                    if (content.activeSubscriptions.isNotEmpty()) {
                        content.activeSubscriptions.forEach { Subscription(it) }
                    } else {
                        NoContentText(stringRes = R.string.you_do_not_have_an_active_subscriptions)
                    }
                    SectionTitle(stringRes = R.string.other_available_offers)
                    content.availableSubscriptions.forEach {
                        Product(it)
                    }
                }
            }
        }
    }

    @Composable
    fun Product(product: Purchasable.Product) {
        // With no bestPlan, plan is null. CaptionText then draws nothing, so the title stands
        // alone.
        val plan = product.bestPlan?.formatPlan(resources)
        Column(
            verticalArrangement = Arrangement.h(),
            horizontalAlignment = Alignment.k(),
            modifier = Modifier
                .w()
                .h()
                .clickable {
                    findNavController().navigate(
                        ViewIds.productDetails,
                        ProductDetailsArgs(product.id).toBundle(),
                    )
                }
                .padding(
                    horizontal = dimensionResource(id = Dimens.margin_16),
                    vertical = dimensionResource(id = Dimens.margin_20),
                ),
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .w()
                    .h(),
            ) {
                val (infoView, buttonView) = createRefs()

                Column(
                    modifier = Modifier
                        .constrainAs(infoView) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            // Ending the info column at the button's start and filling to
                            // constraints lets long names wrap before the button instead of
                            // running under it. The button keeps its own width, and the text gets
                            // whatever remains.
                            end.linkTo(buttonView.start)
                            width = Dimension.fillToConstraints
                        },
                ) {
                    ProductTitle(product.name)
                    CaptionText(plan?.length)
                }

                SubscribeButton(
                    product = product,
                    modifier = Modifier
                        .constrainAs(buttonView) {
                            // The button is pinned only to the top and end. Its vertical position
                            // does not follow the height of the title column.
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        },
                )
            }
        }
    }

    @Composable
    fun Subscription(subscription: SubscriptionItem) {
        Column(
            verticalArrangement = Arrangement.h(),
            horizontalAlignment = Alignment.k(),
            modifier = Modifier
                .w()
                .h()
                .clickable {
                    // isSubscribed = true is what separates this path from the one in Product,
                    // which leaves that argument at its default. The details screen opened from
                    // here therefore knows the user already holds this product.
                    findNavController().navigate(
                        ViewIds.productDetails,
                        ProductDetailsArgs(subscription.product.id, isSubscribed = true).toBundle(),
                    )
                }
                .padding(
                    horizontal = dimensionResource(id = Dimens.margin_16),
                    vertical = dimensionResource(id = Dimens.margin_20),
                ),
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .w()
                    .h(),
            ) {
                val (infoView, buttonView) = createRefs()

                Column(
                    modifier = Modifier
                        .constrainAs(infoView) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            // The same constraint as in Product keeps the title from overlapping
                            // the Unsubscribe button.
                            end.linkTo(buttonView.start)
                            width = Dimension.fillToConstraints
                        },
                ) {
                    ProductTitle(subscription.product.name)
                }

                UnsubscribeButton(
                    subscription = subscription,
                    modifier = Modifier
                        .constrainAs(buttonView) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        },
                )
            }

            // Text with inline content describing the subscription, shown only when available
            val info = subscriptionInfoText(subscription, MaterialTheme.typography.c().n())
            // A null result means no info line is drawn below the subscription row.
            if (info != null) {
                // The text and inlineContent must be passed together. Compose fills placeholders
                // in the text by matching their ids against this map.
                val (text, inlineContent) = info
                Text(
                    text = text,
                    modifier = Modifier.y(),
                    inlineContent = inlineContent,
                    style = MaterialTheme.typography.c(),
                )
            }
        }
    }

    @Composable
    fun UnsubscribeButton(subscription: SubscriptionItem, modifier: Modifier) {
        ReferencePlaceholder(
            modifier,
            referenceContent = {
                TextButton(
                    modifier = Modifier.y(),
                    onClick = { unsubscribeOnClick(subscription) },
                    content = {
                        Text(
                            text = stringResource(id = R.string.common_item_unsubscribe),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.subtitle1,
                        )
                    },
                )
            },
            providedContent = {
                Text(text = subscription.product.name)
            },
        )
    }

    @Composable
    fun SubscribeButton(product: Purchasable.Product, modifier: Modifier) {
        ReferencePlaceholder(
            modifier,
            referenceContent = {
                MaterialYouButton(
                    modifier = Modifier.y(),
                    onClick = { viewModel.subscribe(product) },
                    content = {
                        Text(
                            text = stringResource(id = R.string.subscribe_text_label),
                        )
                    },
                )
            },
            providedContent = {
                Text(text = product.name)
            },
        )
    }

    @Composable
    fun ProductTitle(title: String) =
        Text(
            modifier = Modifier.y(),
            text = title,
            color = MaterialTheme.colors.primaryColor,
            style = MaterialTheme.typography.d(),
        )

    @Composable
    fun SectionTitle(stringRes: Int) =
        Text(
            modifier = Modifier
                .h()
                .w()
                .padding(
                    horizontal = dimensionResource(id = Dimens.margin_16),
                    vertical = dimensionResource(id = Dimens.margin_12),
                ),
            text = stringResource(id = stringRes),
            color = MaterialTheme.colors.primaryColor,
            style = MaterialTheme.typography.b(),
            fontWeight = FontWeight.b(),
        )

    @Composable
    fun NoContentText(stringRes: Int) =
        Text(
            modifier = Modifier
                .h()
                .w()
                .padding(
                    horizontal = dimensionResource(id = Dimens.margin_16),
                    vertical = dimensionResource(id = Dimens.margin_12),
                ),
            text = stringResource(id = stringRes),
            color = MaterialTheme.colors.primaryColor,
            style = MaterialTheme.typography.c(),
        )

    @Composable
    fun CaptionText(text: String?) {
        // A null text draws nothing, which also leaves no empty line in the column.
        if (text != null) {
            Text(
                modifier = Modifier.y(),
                text = text,
                color = MaterialTheme.colors.secondaryColor,
                style = MaterialTheme.typography.e(),
            )
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // Writes land in dialogState only while this view lifecycle is being observed. They are
        // picked up on the next recomposition of Screen.
        observeViewLifecycle(this) {
            dialogState.value = it
        }
    }

    // The same view model serves as both the subscribe and the unsubscribe handler.
    override fun getSubscribeHandler() = viewModel

    override fun getUnsubscribeHandler() = viewModel
}
