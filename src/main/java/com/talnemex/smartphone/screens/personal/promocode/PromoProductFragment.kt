/*
 * Shows a promo code's effect on one product, with a button that continues to payment. The view
 * model from PromoProductViewModelFactory supplies the product and promo code item, which both the
 * description text and openSubscribe read. A signed-out user pressing the button gets a bottom
 * sheet whose button opens login. authDialogState is shared by that sheet, the dismiss handler and
 * the resume check, so returning authorized while the sheet is still set clears it and goes
 * straight to payment.
 */
package com.talnemex.smartphone.screens.personal.promocode

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.talnemex.common.api.UserInfo
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.widgets.outlinedButtonM3
import com.talnemex.kotlin.extensions.view.formatString
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.BottomSheetUiState
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.customDialog
import res.StringRes
import res.ViewIds

/**
 * A row label showing the secondary promo action text.
 */
internal val promoProductButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = ag.StringRes.promo_secondary_action))
}

internal val promoProductEmptyContent: @Composable () -> Unit = {}

class PromoProductFragment :
    ComposeFragment<PromoProductViewModel>(PromoProductViewModel::class, PromoProductViewModelFactory) {

    /**
     * Non-null only while the sign-in sheet is shown; customDialog renders from it, and the resume
     * check reads it to decide whether a purchase is pending.
     */
    private val authDialogState = mutableStateOf<UiState?>(null)

    /**
     * Builds the payment direction from the current product and promo code item through
     * SubscribeHandler.
     */
    private fun openSubscribe() {
        findNavController().navigate(
            PromoPaymentDirections.toPayment(
                SubscribeHandler.subscribeDirections(
                    data.product,
                    data.promoCodeItem
                )
            )
        )
    }

    /**
     * Builds the sheet only when none is set. Dismissing it while signed out goes back; dismissing
     * it after sign-in continues to payment.
     */
    private fun showAuthRequiredDialog() {
        if (authDialogState.value == null) {
            authDialogState.value = BottomSheetUiState(
                onDismiss = {
                    if (UserInfo.isAuthorized().not()) {
                        navigateBack()
                    } else {
                        openSubscribe()
                    }
                },
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            ) {
                // Remembered against the fragment so the login lambda keeps its identity across
                // recompositions of the sheet.
                val onLogin = remember(this@PromoProductFragment) { { navigateToLogin() } }
                RequiredAuthForPromoDialog(
                    onButtonClick = onLogin
                )
            }
        }
    }

    /**
     * popUpTo onboarding_dest with inclusive false keeps onboarding on the stack and removes
     * everything above it before login is pushed.
     */
    private fun navigateToLogin() {
        findNavController().navigate(
            ViewIds.login_dest,
            null,
            NavOptions.Builder()
                .setPopUpTo(ViewIds.onboarding_dest, false)
                .build()
        )
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        stateToolbarTitle.value = getString(StringRes.promo_code_title)

        // Continue the purchase once the user comes back authorized while the auth dialog is shown
        LaunchedEffect(Unit) {
            // Runs on every resume with no delay; authorization alone does not trigger payment
            // unless the sheet is still set.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (authDialogState.value != null && UserInfo.isAuthorized()) {
                    authDialogState.value = null
                    openSubscribe()
                }
            }
        }

        val viewModel = data
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize()
        ) {
            // DISCOUNT_PROMO fills the discount, product title and the best plan's first access
            // period, and FREE_ACCESS_PROMO fills the duration or an empty string; any other type
            // shows a fixed literal.
            val text = when (viewModel.promoCodeItem.type) {
                PromoCodeItem.Type.DISCOUNT_PROMO -> {
                    resources.getString(
                        StringRes.promo_discount_description,
                        viewModel.promoCodeItem.discount.toString(),
                        viewModel.product.title,
                        viewModel.product.bestPlan?.phases?.firstOrNull()?.accessPeriod?.formatted
                    )
                }
                PromoCodeItem.Type.FREE_ACCESS_PROMO -> {
                    formatString(
                        StringRes.promo_free_access_description,
                        viewModel.promoCodeItem.duration?.formatted ?: ""
                    )
                }
                else -> "invalid promo code type"
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 32.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h6
                )
                // The product description row appears only when both description levels are
                // non-null.
                viewModel.product.description?.description?.let {
                    Text(
                        text = it.toString(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 32.dp),
                        style = MaterialTheme.typography.button
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // Remembered against the fragment and checks authorization at click time, so one
                // lambda serves both the signed-out and signed-in cases.
                val onClick = remember(this@PromoProductFragment) {
                    val onContinueClick = {
                        if (UserInfo.isAuthorized().not()) {
                            showAuthRequiredDialog()
                        } else {
                            openSubscribe()
                        }
                    }
                    onContinueClick
                }
                outlinedButtonM3(
                    onClick = onClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 64.dp)
                ) {
                    Text(text = stringResource(StringRes.promo_code_activate))
                }
            }
        }

        // Draws the sign-in sheet whenever authDialogState holds one.
        customDialog(
            uiState = authDialogState.value
        ) {}
    }
}
