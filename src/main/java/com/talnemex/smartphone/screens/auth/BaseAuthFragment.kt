/*
 * Gives authentication screens a shared back-press rule: a subclass whose shouldShowDialog returns
 * true shows a cancel or exit question dialog instead of leaving at once. The dialog is kept in
 * dialogState, a Compose state, so any UI that reads it redraws when it is set or cleared.
 */
package com.talnemex.smartphone.screens.auth

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import com.talnemex.smartphone.screens.common.UiState
import resources.StringRes
import kotlin.reflect.KClass

abstract class BaseAuthFragment<V : ViewModel>(
    dataClass: KClass<V>,
    createViewModel: (Fragment, Bundle?) -> V,
) : ComposeFragment<V>(dataClass, createViewModel) {

    /**
     * Null means no dialog is shown, and pressing cancel sets it back to null.
     */
    val dialogState: MutableState<UiState?> = mutableStateOf(null)

    /**
     * This is checked on each back press, so a subclass can base the answer on the screen's
     * current input.
     */
    open fun shouldShowDialog() = false

    init {
        // The callback is set in init, so every subclass instance gets the guard without
        // overriding anything.
        onBackPressed = { showDialogOrGoBack() }
    }

    private fun showDialogOrGoBack() {
        if (shouldShowDialog()) {
            // The strings are looked up when back is pressed, not when the fragment is built.
            dialogState.value = AlertDialogUiState(
                type = AlertDialogType.Question(
                    dismissButton = DialogButtonInfo(text = getString(android.R.string.cancel)) {
                        dialogState.value = null
                    },
                    confirmButton = DialogButtonInfo(text = getString(StringRes.exit)) {
                        navigateBack()
                    },
                ),
                message = DialogContent.TextContent(getString(StringRes.auth_confirm_leaving_text))
            )
        } else {
            navigateBack()
        }
    }
}
