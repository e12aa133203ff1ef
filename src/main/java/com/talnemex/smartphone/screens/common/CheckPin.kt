/*
 * Gates actions behind PIN checks and builds the warning dialogs shown before PIN creation.
 * runWithPinCheck and runWithPinCreateWarning find the enclosing nav host fragment, register a
 * listener on it under "KEY_PIN_RESULT", and then navigate to the PIN screen. The listener
 * therefore exists before that screen can answer, and it clears the stored result after handling
 * it. createDialogWithWarningIfNeed reads a "DONT_SHOW_" preference flag. It either calls
 * okBlock(true) at once or returns dialog state whose checkbox writes that flag.
 * createPinDialogWarning fills that builder with the PIN-creation texts and key.
 */
package com.talnemex.smartphone.screens.common

import android.content.res.Resources
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.users.security.PinManager
import com.talnemex.smartphone.composable.widgets.CheckWithLabel
import com.talnemex.smartphone.screens.personal.security.pin.PinTarget
import com.talnemex.smartphone.screens.personal.security.pin.fragment.PinFragmentArgs
import com.talnemex.tools.preferences.SharedPreferencesHolder
import ag.StringRes
import ag.ViewIds

/**
 * Runs onSuccess directly when the manager says no PIN is needed for reason. Otherwise it opens
 * the validation PIN screen, but only when both a profile and an account exist. If either is null,
 * neither onSuccess nor onBack is called.
 */
fun Fragment.runWithPinCheck(reason: PinManager.PinAction, onBack: (() -> Unit)? = null, onSuccess: () -> Unit) {
    if (ManagerHolder.pinManager.isPinRequired(reason)) {
        val navHostFragment = findNavHostFragment()

        if (UserInfo.profile != null) {
            val account = UserInfo.account
            if (account != null) {
                // Any code other than "VALID_PIN", including a missing one, is handled as going
                // back and invokes onBack when it is given.
                navHostFragment.setFragmentResultListener("KEY_PIN_RESULT") { _, data ->
                    val code = data.getString("KEY_PIN_RESULT_CODE")
                    if (code == "VALID_PIN") {
                        onSuccess()
                    } else {
                        onBack?.invoke()
                    }
                    // Clearing the stored result keeps a later listener on the same key from
                    // receiving this old result.
                    navHostFragment.clearFragmentResult("KEY_PIN_RESULT")
                }
                // The resultCode passed here is the same string the listener compares against.
                findNavController().navigate(
                    ViewIds.action_global_pinFragment,
                    PinFragmentArgs(
                        target = PinTarget.TARGET_VALIDATE,
                        resultCode = "VALID_PIN",
                        title = reason.getMessage(context)
                    ).toBundle()
                )
            }
        }
    } else {
        onSuccess()
    }
}

/**
 * Запускает функцию, с учетом создания пина на основе текущего состояния
 */
fun Fragment.runWithPinCreateWarning(
    composeView: ComposeView,
    reason: PinManager.PinAction,
    block: () -> Unit
) {
    // A missing account counts as PIN enabled, so block runs with no warning.
    val pinCodeEnabled = UserInfo.account?.pinEnabled ?: true
    if (!pinCodeEnabled) {
        // Uses the key "PIN_CODE_CREATE", which is the same key createPinDialogWarning passes.
        composeView.runWithWarningIfNeed(
            title = StringRes.you_are_trying_to_open_a_for_adult_content,
            body = StringRes.ci_warning_need_pin,
            cancelButton = StringRes.dont_warn_again,
            okButton = StringRes.create_pin,
            code = "PIN_CODE_CREATE",
            resources = resources,
            rejectBlock = { block() },
            okBlock = { dontShowAgain ->
                val navHostFragment = findNavHostFragment()
                if (dontShowAgain) {
                    // When the user asked not to be warned again, block runs without opening PIN
                    // creation.
                    block()
                } else {
                    if (UserInfo.profile != null) {
                        val account = UserInfo.account
                        if (account != null) {
                            navHostFragment.setFragmentResultListener("KEY_PIN_RESULT") { _, data ->
                                val code = data.getString("KEY_PIN_RESULT_CODE")
                                // Only "ON_RIGHT_ANSWER_CREATE_PIN" runs block. Any other result
                                // drops the action silently, because this path has no onBack.
                                if (code == "ON_RIGHT_ANSWER_CREATE_PIN") {
                                    block()
                                }
                                navHostFragment.clearFragmentResult("KEY_PIN_RESULT")
                            }
                            findNavController().navigate(
                                ViewIds.action_global_pinFragment,
                                PinFragmentArgs(
                                    target = PinTarget.TARGET_CREATE,
                                    resultCode = "ON_RIGHT_ANSWER_CREATE_PIN",
                                    title = reason.getMessage(context)
                                ).toBundle()
                            )
                        }
                    }
                }
            }
        )
    } else {
        // The PIN is already enabled, so the action runs directly.
        block()
    }
}

/**
 * Shows the body text above a checkbox whose checked state is remembered locally and starts as
 * false.
 */
@Composable
fun DialogWidthWarningIfNeed(body: Int, label: Int = StringRes.dont_show_again, onClick: (Boolean) -> Unit) {
    val checker = remember { mutableStateOf(false) }
    Column(modifier = Modifier.wrapContentWidth().fillMaxWidth()) {
        Text(
            text = stringResource(id = body),
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body1,
        )
        Spacer(modifier = Modifier.size(15.dp))
        // onClick receives the value from before the toggle. The first click on an unchecked box
        // passes false and then shows the box as checked. Through createDialogWithWarningIfNeed,
        // that stores false and suppresses the dialog next time.
        CheckWithLabel(
            label = stringResource(id = label),
            isChecked = checker.value,
            onClick = {
                onClick(checker.value)
                checker.value = !checker.value
            }
        )
    }
}

/**
 * Returns the fragment whose direct parent is a NavHostFragment. For example, if this fragment's
 * parent B sits inside a NavHostFragment, the result is B. If no NavHostFragment is found, the
 * result is the topmost ancestor, or this fragment when it has no parent.
 */
fun Fragment.findNavHostFragment(): Fragment = if (parentFragment is NavHostFragment) {
    this
} else {
    var current = parentFragment ?: this

    // The loop checks that the parent is non-null first, so requireParentFragment is only called
    // when a parent exists.
    while (current.parentFragment != null && current.parentFragment !is NavHostFragment) {
        current = current.requireParentFragment()
    }

    current
}

/**
 * Builds a question-type dialog with a left-aligned title and composable message content.
 */
fun createAlertDialogUiState(
    title: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) = AlertDialogUiState(
    type = AlertDialogType.Question(
        dismissButton = DialogButtonInfo(dismissButtonText, onDismiss),
        confirmButton = DialogButtonInfo(confirmButtonText, onConfirm)
    ),
    title = DialogContent.TextContent(title, TextAlign.Start),
    message = DialogContent.ComposableContent(content)
)

fun createDialogWithWarningIfNeed(
    titleRes: Int,
    body: Int,
    cancelRes: Int,
    okRes: Int,
    keyDontShowAgain: String,
    dontShow: Int = StringRes.dont_show_again,
    resources: Resources,
    rejectBlock: () -> Unit = {},
    okBlock: (Boolean) -> Unit,
): AlertDialogUiState? {
    val prefManager = SharedPreferencesHolder.getInstance()
    val preferences = prefManager.getSharedPreferences()

    // With the key "PIN_CODE_CREATE", the stored flag is "DONT_SHOW_PIN_CODE_CREATE".
    val save = "DONT_SHOW_$keyDontShowAgain"
    // The flag defaults to true, so the dialog shows until false is stored. When the dialog is
    // suppressed, okBlock(true) runs synchronously and null is returned, so callers must treat
    // null as already handled.
    if (!preferences.getBoolean(save, true)) {
        okBlock(true)

        return null
    }
    return createAlertDialogUiState(
        title = resources.getString(titleRes),
        confirmButtonText = resources.getString(okRes),
        dismissButtonText = resources.getString(cancelRes),
        onConfirm = { okBlock(false) },
        onDismiss = rejectBlock,
        content = {
            DialogWidthWarningIfNeed(body, dontShow) {
                val editor = preferences.edit()

                editor.putBoolean(save, it)
                // commit writes synchronously on each checkbox click.
                editor.commit()
            }
        }
    )
}

/**
 * Uses the same strings and key as the warning in runWithPinCreateWarning. It returns null when
 * the user has turned the warning off.
 */
fun Fragment.createPinDialogWarning(
    rejectBlock: () -> Unit,
    okBlock: (Boolean) -> Unit,
) = createDialogWithWarningIfNeed(
    titleRes = StringRes.you_are_trying_to_open_a_for_adult_content,
    body = StringRes.ci_warning_need_pin,
    cancelRes = StringRes.dont_warn_again,
    okRes = StringRes.create_pin,
    keyDontShowAgain = "PIN_CODE_CREATE",
    resources = resources,
    rejectBlock = rejectBlock,
    okBlock = okBlock,
)
