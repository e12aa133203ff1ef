/*
 * Renders the personal subscriptions screen: a section of the user's active subscriptions and a
 * section of other products on offer, with a dialog layer over both. The view model's page state
 * is bound inside content, which hands the current SubscriptionsState and the fragment itself to
 * SubscriptionsScreenContent, wrapped in CustomDialog. Each subscription or product row opens the
 * product details destination when tapped. Each row also carries an action button whose slot can
 * instead show a spinner or renewal text. Dialog values arrive through the callback registered in
 * onViewLifecycleCreated, and data serves as both the subscribe and the unsubscribe handler.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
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
import com.talnemex.common.features.products.getRenewalText
import com.talnemex.common.features.products.holdLabel
import com.talnemex.common.features.viewmodels.personal.subscriptions.SubscriptionsState
import com.talnemex.common.features.viewmodels.personal.subscriptions.SubscriptionsViewModel
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.common.utils.textPrimary
import com.talnemex.common.utils.textSecondary
import com.talnemex.common.users.security.PinManager
import com.talnemex.common.widgets.MaterialYouButton
import com.talnemex.smartphone.R
import com.talnemex.smartphone.composable.widgets.circularProgress
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.runWithPinCheck
import com.talnemex.smartphone.screens.payments.base.SubscriptionFragment
import com.talnemex.smartphone.screens.productDetails.ProductDetailsArgs
import com.talnemex.smartphone.util.composables.ReferencePlaceholder
import res.Dimens
import res.ViewIds

/**
 * Implements SubscriptionFragment, whose two handler properties are both answered by data at the
 * end of the class.
 */
class SubscriptionsFragment() : ComposeFragment<SubscriptionsViewModel>(
    SubscriptionsViewModel::class,
    SubscriptionsFragmentViewModelFactory,
    false,
), SubscriptionFragment {
    /**
     * Holds the dialog to show, or null for none. Because it is Compose state, each write from the
     * onViewLifecycleCreated callback recomposes content, which reads it.
     */
    private val dialogState = mutableStateOf<UiState?>(null)

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // Assigned during composition, so it is set again every time content recomposes, not just
        // once per screen.
        floatingToolbarVisible.value = false
        // The lambda receives the current SubscriptionsState from data.stateHandler. The fragment
        // passes itself along with that state, so the render functions below are available as
        // members.
        BindPageToComposable(stateHandler = data.stateHandler) { content: SubscriptionsState ->
            // The sections are the items of a lazy list (SubscriptionsLazyListContent): each
            // heading, the empty message of each section, the subscriptions and the products.
            CustomDialog(state = dialogState.value, content = SubscriptionsScreenContent(content, this))
        }
    }

    /**
     * Both section headings (this one and renderFooter) share SectionTitle, so they differ only in
     * their string.
     */
    @Composable
    fun renderHeader() = SectionTitle(stringRes = R.string.active_subscriptions)

    @Composable
    fun renderEmptySubscriptions() = NoContentText(stringRes = R.string.you_do_not_have_an_active_subscriptions)

    @Composable
    fun subscription(subscription: SubscriptionItem) = Subscription(subscription)

    @Composable
    fun renderFooter() = SectionTitle(stringRes = R.string.other_available_offers)

    /**
     * Unlike the other texts here, this string comes from res.StringRes rather than the app's
     * R.string table.
     */
    @Composable
    fun renderEmptyProducts() = NoContentText(stringRes = res.StringRes.noProducts)

    @Composable
    fun renderProduct(product: Purchasable.Product) = Product(product)

    @Composable
    fun Product(product: Purchasable.Product) {
        // Null when the product has no bestPlan. CaptionText then draws nothing, leaving only the
        // title in the info column.
        val plan = product.bestPlan?.formatPlan(resources)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // Only the product id is passed to the details destination. Because clickable
                    // comes before padding in the chain, the whole padded row responds to a tap,
                    // not just its inner content.
                    findNavController().navigate(
                        R.id.destinationProductDetails,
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
                    .fillMaxWidth()
                    .wrapContentHeight(),
            ) {
                // infoView takes the left part of the row and buttonView sits in its top-right
                // corner.
                val (infoView, buttonView) = createRefs()

                Column(
                    modifier = Modifier
                        .constrainAs(infoView) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            // Ending at the button's start with fillToConstraints sets the
                            // column's width to the space left of the button. A long title
                            // therefore wraps instead of running under the button.
                            end.linkTo(buttonView.start)
                            width = Dimension.fillToConstraints
                        },
                ) {
                    ProductTitle(product.title)
                    CaptionText(plan?.evergreenPriceText)
                }

                // The button is pinned to the top and end only, so its width comes from its own
                // content.
                SubscribeButton(
                    product = product,
                    modifier = Modifier
                        .constrainAs(buttonView) {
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
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // Navigates by the id of the product behind the subscription, with the same
                    // destination and argument type as a product row.
                    findNavController().navigate(
                        R.id.destinationProductDetails,
                        ProductDetailsArgs(subscription.product.id).toBundle(),
                    )
                }
                .padding(
                    horizontal = dimensionResource(id = Dimens.margin_16),
                    vertical = dimensionResource(id = Dimens.margin_20),
                ),
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            ) {
                val (infoView, buttonView) = createRefs()

                Column(
                    modifier = Modifier
                        .constrainAs(infoView) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(buttonView.start)
                            width = Dimension.fillToConstraints
                        },
                ) {
                    // Subscription rows show product.name, while product rows show product.title.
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
            val info = subscription.holdLabel(MaterialTheme.typography.body2.fontSize)
            // The font size given to holdLabel is body2's, the same style this Text uses. A null
            // result adds no line under the row.
            if (info != null) {
                // Text takes the annotated text and the map of inline content that its
                // placeholders refer to.
                val (text, inlineContent) = info
                Text(
                    text = text,
                    modifier = Modifier.wrapContentSize(),
                    inlineContent = inlineContent,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
    }

    @Composable
    fun UnsubscribeButton(subscription: SubscriptionItem, modifier: Modifier) {
        // The reference slot holds the unsubscribe TextButton, whose onClick is an
        // UnsubscribeClickAction built from the fragment and this row's subscription.
        ReferencePlaceholder(
            modifier,
            reference = {
                TextButton(
                    modifier = Modifier.wrapContentSize(),
                    onClick = UnsubscribeClickAction(this, subscription),
                    content = {
                        Text(
                            text = stringResource(id = R.string.common_item_unsubscribe),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.subtitle1,
                        )
                    },
                )
            },
            // With no content the button shows; else, in its place, a spinner while the subscription is being
            // cancelled, or the renewal line of one that can't be cancelled (unsubscribed: no renewal).
            content = {
                if (subscription.cancelingInProgress) circularProgress(modifier = Modifier.wrapContentSize())
                if (subscription.isActiveOrAccessible && !subscription.isCancelable && !subscription.cancelingInProgress) {
                    // The !cancelingInProgress test keeps the spinner and the renewal text from
                    // showing together. With cancelingInProgress true, only the spinner appears.
                    // With it false, an active non-cancelable subscription shows its renewal text.
                    // An active cancelable one leaves this slot empty, and so does a null renewal
                    // text.
                    subscription.getRenewalText()?.let {
                        Text(
                            text = it,
                            modifier = Modifier.wrapContentSize(),
                            color = MaterialTheme.colors.textSecondary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body2,
                        )
                    }
                }
            },
        )
    }

    @Composable
    fun SubscribeButton(product: Purchasable.Product, modifier: Modifier) {
        // onClick is a SubscribeProductAction for this product. The progress slot is whatever
        // SubscribeButtonProgress(product) returns, so this function reads no state itself.
        ReferencePlaceholder(
            modifier,
            reference = {
                MaterialYouButton(
                    modifier = Modifier.wrapContentSize(),
                    onClick = SubscribeProductAction(this, product),
                    content = {
                        Text(
                            text = stringResource(id = R.string.subscribe_text_label),
                        )
                    },
                )
            },
            // With no content the button shows; a spinner in its place while a payment is pending.
            content = SubscribeButtonProgress(product),
        )
    }

    /**
     * Uses subtitle1, the same style as the unsubscribe button's label, so the title and button
     * text share a size.
     */
    @Composable
    fun ProductTitle(title: String) =
        Text(
            modifier = Modifier.wrapContentSize(),
            text = title,
            color = MaterialTheme.colors.textPrimary,
            style = MaterialTheme.typography.subtitle1,
        )

    /**
     * Headings use margin_12 vertical padding instead of the rows' margin_20, and bold h6.
     * NoContentText below differs only in using body2 at normal weight.
     */
    @Composable
    fun SectionTitle(stringRes: Int) =
        Text(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(id = Dimens.margin_16),
                    vertical = dimensionResource(id = Dimens.margin_12),
                ),
            text = stringResource(id = stringRes),
            color = MaterialTheme.colors.textPrimary,
            style = MaterialTheme.typography.h6,
            fontWeight = FontWeight.Bold,
        )

    @Composable
    fun NoContentText(stringRes: Int) =
        Text(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(id = Dimens.margin_16),
                    vertical = dimensionResource(id = Dimens.margin_12),
                ),
            text = stringResource(id = stringRes),
            color = MaterialTheme.colors.textPrimary,
            style = MaterialTheme.typography.body2,
        )

    @Composable
    fun CaptionText(text: String?) {
        // Emits nothing for null rather than an empty Text, so a product without a plan gets no
        // blank caption line.
        if (text != null) {
            Text(
                modifier = Modifier.wrapContentSize(),
                text = text,
                color = MaterialTheme.colors.textSecondary,
                style = MaterialTheme.typography.caption,
            )
        }
    }

    override fun onViewLifecycleCreated() {
        // The superclass call runs before the dialog callback is registered.
        super.onViewLifecycleCreated()
        // The callback copies each UiState it receives into dialogState, and a null value clears
        // the dialog.
        setupDialogState {
            dialogState.value = it
        }
    }

    /**
     * Both handler properties return data, so subscribe and unsubscribe requests go to the same
     * object. The getter reads data on every access rather than caching it.
     */
    override val subscribeHandler
        get() = data

    override val unsubscribeHandler
        get() = data
}
