/*
 * Shows a confirmation dialog in a ComposeView, unless the user earlier chose not to see it again,
 * in which case the ok callback runs at once. runWithWarningIfNeed checks a stored flag for the
 * given code, then passes the strings and a body with a "don't show again" checkbox to
 * showAlertDialog. showAlertDialog replaces the view's content with a themed question dialog.
 * Either button runs its callback and then hides the dialog by clearing a state flag shared by
 * both buttons.
 */
package com.talnemex.smartphone.screens.common

import ag.StringRes
import android.content.res.Resources
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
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
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.smartphone.composable.widgets.CheckWithLabel
import com.talnemex.tools.preferences.SharedPreferencesHolder

fun ComposeView.runWithWarningIfNeed(
    title: Int,
    body: Int,
    okButton: Int,
    cancelButton: Int,
    code: String,
    dontShow: Int = StringRes.dontShowAgain,
    resources: Resources,
    rejectBlock: () -> Unit = { },
    okBlock: (Boolean) -> Unit
) {
    val prefs = SharedPreferencesHolder.getInstance().getSharedPreferences()
    val key = "DONT_SHOW_$code"
    // The flag defaults to true, so a code with nothing stored shows the dialog, and only a stored
    // false skips it. The argument to okBlock is true when the dialog was skipped and false when
    // the user confirmed it.
    if(!prefs.getBoolean(key, true)) {
        okBlock(true)
        return
    }
    showAlertDialog(
        resources.getString(title),
        resources.getString(okButton),
        resources.getString(cancelButton),
        { okBlock(false) },
        rejectBlock,
        {
            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                Text(
                    text = stringResource(body),
                    style = MaterialTheme.typography.subtitle2,
                    color = MaterialTheme.colors.onBackground
                )
                // This state starts unchecked each time the body enters composition, whatever
                // value is stored.
                val checked = remember { mutableStateOf(false) }
                Spacer(modifier = Modifier.height(15.dp))
                // The value is committed on each click, not on confirm, so checking the box and
                // then cancelling still stores false and skips the dialog next time.
                CheckWithLabel(label = stringResource(dontShow), isChecked = checked.value, onClick = {
                    // The key means "show again": it gets the state before the toggle, the inverse of the new one
                    val editor = prefs.edit()
                    editor.putBoolean(key, checked.value)
                    editor.commit()
                    checked.value = !checked.value
                })
            }
        },
    )
}

fun ComposeView.showAlertDialog(
    title: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // The state is created outside composition and captured by both button lambdas. Setting it to
    // false recomposes setContent into empty content, which removes the dialog.
    val dialogShown = mutableStateOf(true)

    // Any content the view showed before is replaced.
    setContent {
        if (dialogShown.value) {
            MdcTheme {
                val negativeButtonInfo = DialogButtonInfo(dismissButtonText) {
                    // The caller's callback runs before the dialog is hidden.
                    onDismiss()
                    dialogShown.value = false
                }
                val positiveButtonInfo = DialogButtonInfo(confirmButtonText) {
                    onConfirm()
                    dialogShown.value = false
                }

                // The title is left-aligned text, and the message area renders the caller's
                // composable.
                alertDialogFromUiState(
                    AlertDialogUiState(
                        type = AlertDialogType.Question(
                            negativeButtonInfo,
                            positiveButtonInfo
                        ),
                        title = DialogContent.TextContent(title, TextAlign.Start),
                        message = DialogContent.ComposableContent(content),
                    )
                )
            }
        }
    }
}
