/*
 * Shows what a promo code unlocks and sends the user on to a purchase screen. The view model is
 * built from the promo code navigation argument and a Toothpick scope, and its state handler feeds
 * the item list to BindPageToComposable. An authorized user then sees one of two things: a spinner
 * while being sent straight to a single offer, or a list of product and rent cards. A signed-out
 * user gets a sign-in bottom sheet. One dialogState slot holds whichever dialog is up, so the
 * sign-in sheet, the device-restriction alert and the resume check that closes the sheet all read
 * and replace the same value.
 */
package com.talnemex.smartphone.screens.personal.promocode

import androidx.compose.runtime.Composable
import app.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.talnemex.common.R as CommonR
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.errors.CustomError
import com.talnemex.common.composable.CircularProgress
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.features.products.formatPlanWithDefaults
import com.talnemex.common.features.promo.PromoDetailsViewModel
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.payments.products.items.PhaseItem
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.common.utils.secondaryTextColor
import com.talnemex.kotlin.extensions.view.text
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.BottomSheetUiState
import com.talnemex.smartphone.screens.common.CustomAlertDialogUiState
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import com.talnemex.smartphone.screens.common.UiState
import kotlinx.coroutines.delay
import toothpick.ktp.KTP

internal val promoDetailsEmptyContent: @Composable () -> Unit = {}

class PromoDetailsFragment : ComposeFragment<PromoDetailsViewModel>(
    PromoDetailsViewModel::class,
    { _, args ->
        val promoCode = PromoDetailsFragmentArgs.fromBundle(args ?: android.os.Bundle()).promoCodeItem
        /**
         * The view model receives a Toothpick scope opened beneath the root scope under the
         * PromoDetailsViewModel class key.
         */
        val scope = KTP.openRootScope().openSubScope(PromoDetailsViewModel::class.java)
        PromoDetailsViewModel(promoCode, scope)
    }
) {
    // Holds the dialog currently shown, or null for none; as Compose state, each assignment
    // recomposes CustomDialog, and showAuthRequiredDialog writes it only while it is null.
    private var dialogState by mutableStateOf<UiState?>(null)

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        stateToolbarTitle.value = getString(R.string.promocode)
        CustomDialog(dialogState) {}
        // Only PromoCodeCannotBeActivatedOnThisDeviceError is handled here, by replacing any
        // dialog with the warning alert; other custom errors pass through this callback with no
        // effect.
        BindPageToComposable(data.stateHandler, onCustomError = {
            when (it) {
                is CustomError.PromoCodeCannotBeActivatedOnThisDeviceError -> {
                    showAlreadyActiveSubscriptions()
                }
                else -> Unit
            }
        }) { items ->
            if (UserInfo.isAuthorized()) {
                // A single offer for an applicable promo code opens its purchase screen right away.
                if (items?.size == 1 && data.promoCode.isAvailable && data.promoCode.type != null) {
                    // Products go through SubscribeHandler to build the plan screen input, while
                    // rent plans are passed as they are. saveState = true pops the stack up to and
                    // including R.id.promoCode, and any other item type navigates nowhere while
                    // the spinner below still shows.
                    when (val item = items.first()) {
                        is Purchasable.Product -> {
                            navigateToDestination(
                                PromoDirections.openPlan(
                                    SubscribeHandler.buildInputForProduct(
                                        item, data.promoCode
                                    )
                                ), saveState = true
                            )
                        }

                        is PlanItem.Rent -> {
                            navigateToDestination(
                                PromoDirections.openRentPlan(item, data.promoCode),
                                saveState = true
                            )
                        }

                        else -> Unit
                    }
                    // This branch draws only a centered spinner, so a single applicable offer is
                    // never listed as a card.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgress(Modifier.wrapContentSize())
                    }
                } else {
                    // A null list while authorized also ends in the sign-in sheet.
                    if (UserInfo.isAuthorized() && items != null) {
                        Box(
                            modifier = Modifier
                                .padding(horizontal = dimensionResource(id = R.dimen.horizontal_default_margin))
                                .fillMaxSize()
                                .navigationBarsPadding()
                                .imePadding()
                        ) {
                            // Example: non-empty items, an available code and type DISCUNT-free
                            // access cases aside, DISCOUNT_PROMO or FREE_ACCESS_PROMO gives null
                            // and no description row; any other non-null type gives
                            // promoDescription, and empty items, an unavailable code or a null
                            // type also give promoDescription.
                            val descriptionText =
                                if (items.isNotEmpty() && data.promoCode.isAvailable && data.promoCode.type != null) {
                                    if (data.promoCode.type != PromoCodeItem.Type.DISCOUNT_PROMO &&
                                        data.promoCode.type != PromoCodeItem.Type.FREE_ACCESS_PROMO
                                    ) {
                                        text(R.string.promoDescription)
                                    } else {
                                        null
                                    }
                                } else {
                                    text(R.string.promoDescription)
                                }

                            LazyColumn(
                                modifier = Modifier
                                    .padding(top = dimensionResource(id = R.dimen.vertical_default_margin)),
                                verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.vertical_default_margin))
                            ) {
                                if (descriptionText != null) {
                                    item(key = "description") {
                                        Text(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(vertical = dimensionResource(id = R.dimen.horizontal_default_margin)),
                                            text = descriptionText,
                                            style = MaterialTheme.typography.subtitle1,
                                            textAlign = TextAlign.Start,
                                        )
                                    }
                                }

                                // DISCOUNT_PROMO shows the discount text; every other type, null
                                // included, shows the free access text.
                                item(key = "info") {
                                    Text(
                                        style = MaterialTheme.typography.body1,
                                        text = if (data.promoCode.type == PromoCodeItem.Type.DISCOUNT_PROMO) {
                                            text(R.string.promocode_discount_description)
                                        } else {
                                            text(R.string.promocode_free_access_description)
                                        }
                                    )
                                }

                                // Rows are keyed by item id; items that are neither products nor
                                // rent plans render nothing.
                                items(items = items, key = { it.id }) { item ->
                                    when (item) {
                                        is Purchasable.Product -> ProductItem(item)

                                        is PlanItem.Rent -> RentPlanItem(item)

                                        else -> Unit
                                    }
                                }
                            }
                        }
                    } else {
                        showAuthRequiredDialog()
                    }
                }
            } else {
                // Runs during composition, so it can run on every recomposition; the null check
                // inside showAuthRequiredDialog keeps the existing sheet from being rebuilt.
                showAuthRequiredDialog()
            }
        }

        // Closes the sign-in prompt once the user has signed in and returned to the screen.
        LaunchedEffect(key1 = Unit) {
            // repeatOnLifecycle restarts this block on every resume and cancels it when the
            // fragment leaves RESUMED, so a pause within the 800 ms skips the check for that
            // resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(800)
                // Only the sign-in sheet is closed here; an alert dialog in the same slot is left
                // alone.
                if (dialogState is BottomSheetUiState && UserInfo.isAuthorized()) {
                    dialogState = null
                }
            }
        }
    }

    // The subtitle is the condition line of the best plan formatted with the promo code, or empty
    // when there is no best plan or no formatted result; tapping opens the plan screen without
    // popping the back stack.
    @Composable
    private fun ProductItem(product: Purchasable.Product) {
        val title = product.title
        val subtitle = product.bestPlan?.formatPlanWithDefaults(
            context = resources,
            promoCode = data.promoCode,
            compact = false
        )?.condition.orEmpty()
        val description = product.shortDescription

        Item(
            title = title,
            subtitle = subtitle,
            description = description,
            onClick = {
                navigateToDestination(
                    PromoDirections.openPlan(
                        SubscribeHandler.buildInputForProduct(
                            product, data.promoCode
                        )
                    )
                )
            },
        )
    }

    @Composable
    private fun RentPlanItem(rentPlan: PlanItem.Rent) {
        // Example: a TVOD plan gets the rent button label, a space, then the plan name; an EST
        // plan gets the buy label instead.
        val title = "${resources.getString(
            when (rentPlan.type) {
                PlanItem.Rent.Type.TVOD -> R.string.tvod_price_buy_rent_button
                PlanItem.Rent.Type.EST -> R.string.est_price_buy_button
            }
        )} ${rentPlan.name}"
        // The cast throws ClassCastException if the first phase is not a rent phase.
        val phase = rentPlan.firstPhase as PhaseItem.Rent
        // TVOD fills the dynamic template with the start-watching window and the viewing period
        // after starting; EST uses a fixed text.
        val subtitle = when (rentPlan.type) {
            PlanItem.Rent.Type.TVOD -> resources.getString(
                CommonR.string.rent_condition_dynamic,
                phase.startWatchIn.formattedAlwaysKeepNumber,
                phase.whenStartedWillBeAvailableFor.formattedAlwaysKeepNumber,
            )

            PlanItem.Rent.Type.EST -> resources.getString(R.string.rent_condition_static)
        }
        // May be null, in which case Item leaves out the description line.
        val description = rentPlan.formatPlanWithDefaults(
            context = resources,
            promoCode = data.promoCode
        )?.condition

        // isLargeSubtitle lets the rent condition wrap to three lines instead of one.
        Item(
            title = title,
            subtitle = subtitle,
            description = description,
            isLargeSubtitle = true,
            onClick = {
                navigateToDestination(
                    PromoDirections.openRentPlan(rentPlan, data.promoCode)
                )
            }
        )
    }

    // Draws a tappable card clipped to corners rounded at 15 percent, with a one-line title, a
    // subtitle of one or three lines and an optional one-line description, each cut with an
    // ellipsis past its limit.
    @Composable
    private fun Item(
        title: String,
        subtitle: String,
        description: String? = null,
        isLargeSubtitle: Boolean = false,
        onClick: () -> Unit
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(15))
                .background(MaterialTheme.colors.surface.copy(alpha = 1f))
                .clickable { onClick() }
        ) {
            Column(
                modifier = Modifier.padding(
                    horizontal = dimensionResource(id = R.dimen.horizontal_default_margin),
                    vertical = dimensionResource(id = R.dimen.vertical_default_margin),
                )
            ) {
                Text(
                    style = MaterialTheme.typography.h6,
                    text = title,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.vertical_micro_margin)),
                    style = MaterialTheme.typography.body2,
                    text = subtitle,
                    maxLines = if (isLargeSubtitle) 3 else 1,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colors.secondaryTextColor
                )
                if (description != null) {
                    Text(
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.vertical_tiny_margin)),
                        style = MaterialTheme.typography.body2,
                        text = description,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }

    // When signed in, navigates, popping back to R.id.promoCode only if saveState is true. When
    // signed out, one of the three auth action ids opens the sign-in sheet, and any other
    // direction goes to the plans screen.
    private fun navigateToDestination(
        destination: NavDirections, saveState: Boolean = false
    ) {
        if (UserInfo.isAuthorized()) {
            // With saveState false, takeIf yields null, so navigate gets no options; with true,
            // the stack is popped up to and including R.id.promoCode before the new destination is
            // pushed.
            val navOptions = NavOptions.Builder()
                .takeIf { saveState }
                ?.setPopUpTo(R.id.promoCode, true)
                ?.build()
            findNavController().navigate(destination, navOptions)
        } else if (destination.isAuthDestination()) {
            showAuthRequiredDialog()
        } else {
            navigateToPlans()
        }
    }

    // Matches on the action id alone, so only these three actions count as needing sign-in.
    private fun NavDirections.isAuthDestination() =
        this.actionId == R.id.open_product_event ||
            this.actionId == R.id.open_product_plans ||
            this.actionId == R.id.toProfile

    // Replaces any current dialog, the sign-in sheet included, with a warning whose OK button
    // clears the slot and leaves the screen through onBackPressed.
    private fun showAlreadyActiveSubscriptions() {
        dialogState = null
        dialogState = CustomAlertDialogUiState(
            type = AlertDialogType.Warning(
                dismissButton = DialogButtonInfo(
                    text = text(R.string.ok)
                ) {
                    dialogState = null
                    onBackPressed()
                }
            ),
            title = DialogContent.TextContent(resources.getString(R.string.promocode_title)),
            message = DialogContent.TextContent(resources.getString(CommonR.string.promocode_message))
        )
    }

    // Does nothing while another dialog occupies the slot. Dismissing the sheet clears it if the
    // user is now authorized and otherwise navigates back. The sheet's button clears the slot and
    // opens the plans screen.
    private fun showAuthRequiredDialog() {
        if (dialogState == null) {
            dialogState = BottomSheetUiState(
                onDismiss = {
                    if (UserInfo.isAuthorized()) {
                        dialogState = null
                    } else {
                        navigateBack()
                    }
                },
                true,
                true,
                content = {
                    RequiredAuthForPromoDialog(
                        onButtonClick = {
                            dialogState = null
                            navigateToPlans()
                        }
                    )
                }
            )
        }
    }

    // Shared by the sign-in button and by non-auth destinations tapped while signed out.
    private fun navigateToPlans() {
        findNavController().navigate(R.id.open_plans)
    }
}
