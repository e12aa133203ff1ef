/*
 * Renders a page from a PageStateHandler's state flow, showing a progress spinner, an error
 * message with an optional action, or the caller's content. BindPageToComposable collects
 * stateFlow and passes each value through reportObsoleteClient. It then picks the view by the
 * PageState subtype of the result. Retry actions launch stateHandler.collectStateIfNeeded on a
 * scope remembered for the composition, and the same call also runs once when the composable
 * enters composition. Error, idle and empty states go through the errorMessage slot, which by
 * default uses the private ErrorMessage helper to draw centred text and an optional button.
 */
package com.talnemex.common.ui.pagestate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.talnemex.common.R
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.errors.CustomError
import com.talnemex.common.composable.CircularProgress
import com.talnemex.common.utils.textColor
import com.talnemex.common.widgets.ButtonM3

import kotlinx.coroutines.launch

/**
 * The three callbacks may be null, in which case the buttons wired to onSignInPressed or
 * onClosePressed still show but do nothing when pressed, and a CustomError draws nothing.
 */
@Composable
fun <T> BindPageToComposable(
    stateHandler: PageStateHandler<T>,
    onSignInPressed: (() -> Unit)? = null,
    onClosePressed: (() -> Unit)? = null,
    onCustomError: ((CustomError) -> Unit)? = null,
    errorMessage: @Composable ColumnScope.(
        text: String,
        actionText: String?,
        onClick: (() -> Unit)?
    ) -> Unit = { text, actionText, onClick ->
        ErrorMessage(
            errorMessage = text,
            buttonText = actionText,
            onClick = onClick
        )
    },
    content: @Composable (T) -> Unit,
) {
    // Read from a boolean resource rather than from runtime session state; it only decides whether
    // the Failed button says retry_sign_in or sign_in.
    val userLoggedIn = booleanResource(R.bool.user_logged_in)
    val pageState by stateHandler.stateFlow.collectAsState()
    // Coroutines launched from retry buttons live in this scope, so Compose cancels them when the
    // composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // reportObsoleteClient runs once per pageState value, so whatever it does happens again only
        // when pageState changes; only the value it returns is shown below.
        val state = remember(pageState) { pageState.reportObsoleteClient() }
        if (state is PageState.Loading) {
            CircularProgress(
                modifier = Modifier.wrapContentSize(),
            )
        }
        if (state is PageState.Failed) {
            errorMessage(
                stringResource(R.string.network_error_message),
                if (userLoggedIn) {
                    stringResource(R.string.retry_sign_in)
                } else {
                    stringResource(R.string.sign_in)
                },
                { onSignInPressed?.invoke() }
            )
        }
        // Idle is shown as a generic error whose try-again button restarts collection through
        // collectStateIfNeeded.
        if (state is PageState.Idle) {
            errorMessage(
                stringResource(R.string.something_went_wrong),
                stringResource(R.string.try_again)
            ) {
                coroutineScope.launch {
                    stateHandler.collectStateIfNeeded()
                }
            }
        }
        // Passing null for both the label and the action makes ErrorMessage show the text alone,
        // with no button.
        if (state is PageState.Empty) {
            errorMessage(stringResource(R.string.empty_page_message), null, null)
        }
        if (state is PageState.Content) {
            content(state.content)
        }
        if (state is PageState.Error) {
            state.message.also { errorMsg ->
                state.throwable.let {
                    // An ApiError carrying any one of these four codes offers a pin_locked button
                    // that calls onClosePressed instead of a retry.
                    if (it is ApiError && it.hasAnyError(
                            "maximum_number_of_profiles_reached", "too_many_devices",
                            "pin_already_set", "invalid_password"
                        )
                    ) {
                        errorMessage(errorMsg, stringResource(R.string.pin_locked), { onClosePressed?.invoke() })
                    } else {
                        // This call runs in the composition body, so it can fire again on each
                        // recomposition while the state stays Error.
                        if (it is CustomError) {
                            onCustomError?.invoke(it)
                        } else {
                            errorMessage(errorMsg, stringResource(R.string.try_again), {
                                coroutineScope.launch { stateHandler.collectStateIfNeeded() }
                            })
                        }
                    }
                }
            }
        }
    }
    // Start collecting the page state once for this composition
    LaunchedEffect(Unit) {
        // The Unit key means this effect runs once per entry into composition and is not restarted
        // when pageState changes.
        stateHandler.collectStateIfNeeded()
    }
}

/**
 * The text shows only when errorMessage is non-null, and the button only when both buttonText and
 * onClick are non-null.
 */
@Composable
private fun ColumnScope.ErrorMessage(
    errorMessage: String?,
    buttonText: String?,
    onClick: (() -> Unit)?,
) {
    errorMessage?.let {
        Text(
            text = errorMessage,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 37.dp),
            color = MaterialTheme.colors.textColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1,
        )
    }
    // For example, Empty passes (text, null, null) and gets text only, while Failed always passes
    // a non-null lambda and so always gets a button.
    if (buttonText != null) {
        onClick?.let {
            ButtonM3(
                onClick = { onClick() },
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 30.dp),
            ) {
                Text(buttonText)
            }
        }
    }
}
