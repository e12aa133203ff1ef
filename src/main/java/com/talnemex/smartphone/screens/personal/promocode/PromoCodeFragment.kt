/*
 * Shows a Compose screen for entering a promo code and activating it. The constructor's factory
 * builds the view model in a fresh sub scope and seeds it with the promo code from the navigation
 * arguments. The composable reads the view model's promo code and error flows, sends each edit
 * back through updatePromoCode, and launches activate from either the keyboard's done action or
 * the button. Once the view lifecycle exists, error messages open a dialog held in dialogState,
 * and each activated promo code opens the details screen.
 */
package com.talnemex.smartphone.screens.personal.promocode

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import android.os.Bundle
import androidx.compose.material.ScaffoldState
import androidx.navigation.fragment.findNavController
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talnemex.common.features.promo.PromoCodeViewModel
import com.talnemex.smartphone.composable.widgets.InputV2
import com.talnemex.smartphone.composable.widgets.PrimaryButton
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import com.talnemex.smartphone.screens.common.UiState
import kotlinx.coroutines.launch
import res.StringRes
import res.ViewIds
import toothpick.ktp.KTP
import ui.pxToDp

class PromoCodeFragment : ComposeFragment<PromoCodeViewModel>(
    PromoCodeViewModel::class,
    { _, bundle ->
        PromoCodeFragmentArgs.fromBundle(bundle ?: Bundle()).let { args ->
            PromoCodeViewModel(
                scope = KTP.openRootScope().openSubScope(PromoCodeViewModel::class.java)
            ).apply {
                // A missing argument becomes an empty string, so the input always starts from a
                // non-null value.
                updatePromoCode(args.promoCode ?: "")
            }
        }
    }
) {

    // Null means no dialog. CustomDialog below renders whatever state is stored here, and clearing
    // it back to null hides the dialog.
    private val dialogState = mutableStateOf<UiState?>(null)

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        PromoCode()
    }

    @Composable
    fun PromoCode() {
        // This assignment runs on every recomposition, so the toolbar title is set again each time
        // the screen redraws.
        stateToolbarTitle.value = stringResource(StringRes.promo_code)
        val promoCode = data.promoCode.collectAsState()
        val errorText = data.error.collectAsState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 20.dp, end = 20.dp, bottom = 25.dp)
                .imePadding(),
        ) {
            // The done action launches activate the same way the button does, inside the view
            // model's scope.
            InputV2(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                value = promoCode.readPromoCode(),
                onValueChanged = { data.updatePromoCode(it) },
                onDone = {
                    data.launch {
                        data.activate()
                    }
                },
                hint = stringResource(StringRes.promo_code),
                statusText = errorText.readErrorText(),
                keyboardType = KeyboardType.Ascii,
                format = PromoCodeFormatter::normalize,
                errorHint = stringResource(StringRes.promo_code_error_hint)
            )
            // The weighted spacer takes up the leftover height, which pushes the button to the
            // bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            // Keeps the button above the bottom system inset reported by the activity
            val bottomInset = activity?.systemUiHandler?.bottomInsetFlow?.value ?: 0
            // The button is enabled only when the code is not blank and there is no error text.
            // For example, "ABC" with a null error enables it, while "  " or any non-blank error
            // disables it.
            PrimaryButton(
                modifier = Modifier
                    .padding(bottom = pxToDp(bottomInset))
                    .fillMaxWidth()
                    .wrapContentHeight(),
                text = getString(StringRes.activate),
                enabled = promoCode.readPromoCode().isNotBlank() && errorText.readErrorText()
                    .isNullOrBlank(),
                onClick = {
                    data.launch {
                        data.activate()
                    }
                },
            )
        }

        CustomDialog(
            state = dialogState.value,
        )
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // Each message is passed to showErrorAlertDialog, which ignores null or blank text.
        data.messages.collectWhenResumed { error ->
            showErrorAlertDialog(error)
        }

        // Each emitted activated item navigates to the details screen and is passed along as that
        // screen's argument.
        data.activatedPromoCodes.collectWhenResumed {
            findNavController().navigate(
                ViewIds.promo_code_details,
                PromoDetailsFragmentArgs(promoCodeItem = it).toBundle()
            )
        }
    }

    // These helpers read the collected State's value during composition, so a change in the flow
    // triggers recomposition.
    private fun State<String?>.readErrorText() = value

    private fun State<String>.readPromoCode(): String = value

    private fun showErrorAlertDialog(error: String?) {
        // A null or blank error leaves any dialog that is already showing unchanged.
        if (error.isNullOrBlank()) return
        dialogState.value = AlertDialogUiState(
            title = DialogContent.TextContent(
                text = resources.getString(StringRes.error),
                textAlign = TextAlign.Start
            ),
            message = DialogContent.TextContent(
                text = error
            ),
            type = AlertDialogType.Warning(
                dismissButton = DialogButtonInfo(
                    text = resources.getString(StringRes.ok)
                ) {
                    // Tapping OK clears the stored state, which removes the dialog on the next
                    // recomposition.
                    dialogState.value = null
                }
            )
        )
    }
}
