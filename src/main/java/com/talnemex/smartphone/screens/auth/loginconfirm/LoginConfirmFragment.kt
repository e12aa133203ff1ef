/*
 * Runs the code-confirmation step of sign-up or password reset as a Compose screen: the view model
 * is built from navigation arguments, and content shows either a code entry form (SMS or email) or
 * a call-the-number view, chosen by the view model's confirmType. A one-time LaunchedEffect asks
 * the view model to send a code and collects its signUpSuccess and codeEvents flows to navigate
 * onward. Codes arrive either by typing or through an SMS receiver that lives only between onStart
 * and onStop. The view model's timers are resumed in onResume and cancelled in onPause. Typed
 * input is capped at four characters, and the Next button turns on only at exactly four.
 */
package com.talnemex.smartphone.screens.auth.loginconfirm

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import com.talnemex.common.utils.textColor
import com.talnemex.kotlin.extensions.view.formattedString
import com.talnemex.kotlin.extensions.view.localizedString
import com.talnemex.smartphone.R
import com.talnemex.smartphone.composable.widgets.OutlinedEditText
import com.talnemex.smartphone.composable.widgets.filledTextButton
import com.talnemex.smartphone.composable.widgets.textButton
import com.talnemex.smartphone.screens.auth.BaseAuthFragment
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.util.SmsBroadcastReceiver
import com.talnemex.smartphone.util.SmsRetrieverHelper

/**
 * The factory forces the arguments bundle with !!, so opening this screen without navigation
 * arguments throws when the view model is created.
 */
class LoginConfirmFragment : BaseAuthFragment<LoginConfirmViewModel>(
    LoginConfirmViewModel::class,
    { _, arguments ->
        LoginConfirmFragmentArgs.fromBundle(arguments!!).let {
            LoginConfirmViewModel(
                it.target,
                it.credentials
            )
        }
    }
) {

    // Forwards a retrieved code to the view model as if it had been typed. Because of this route,
    // the four-character check in EmailCheckOrSmsCheck does not apply to SMS input.
    private val smsCodeListener = object : SmsBroadcastReceiver() {
        override fun onSmsReceived(code: String) {
            viewModel.onSmsCodeChanged(code)
        }
    }

    // The dialog is drawn after LoginCheck only while dialogState holds a value, so it sits above
    // the form.
    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        LoginCheck(viewModel)
        dialogState.value?.let {
            CustomDialog(it)
        }
    }

    @Composable
    fun LoginCheck(data: LoginConfirmViewModel) {
        // This runs on every recomposition. Because the when is used as an expression it must be
        // exhaustive, so each new LoginConfirmTarget value needs a title here.
        stateToolbarTitle.value = localizedString(
            when (data.confirmTarget) {
                LoginConfirmTarget.TARGET_SIGN_UP -> R.string.registered
                LoginConfirmTarget.TARGET_RESET_PASSWORD -> R.string.reset_title
            }
        )

        val confirmType by data.confirmType.collectAsState()
        val emailMode by data.emailMode.collectAsState()

        // Any confirm type other than SMS or call draws no body, leaving only the toolbar and any
        // dialog.
        when (confirmType) {
            LoginConfirmViewModel.ConfirmType.TYPE_SMS ->
                EmailCheckOrSmsCheck(data, emailMode)

            LoginConfirmViewModel.ConfirmType.TYPE_CALL ->
                CallCheck(data)

            else -> Unit
        }

        // Keyed on Unit, this block runs once when LoginCheck enters composition, not on later
        // recompositions. It therefore sends exactly one initial resendCode request per entry.
        LaunchedEffect(Unit) {
            data.resendCode(true)

            // Success goes to the confirm-success destination. Failure returns to sign-in with the
            // formatted login passed along as the argument.
            data.signUpSuccess.collectWhenResumed { success ->
                if (success) {
                    router.navController.navigate(R.id.action_confirm_success)
                } else {
                    router.navController.navigate(
                        LoginConfirmDirections.toSignIn(data.credentials.formattedLogin)
                    )
                }
            }

            // Each emitted value is passed to the reset-password screen together with the original
            // credentials.
            data.codeEvents.collectWhenResumed { value ->
                router.navController.navigate(
                    LoginConfirmDirections.toResetPassword(
                        data.credentials,
                        value
                    )
                )
            }
        }
    }

    @Composable
    private fun CallCheck(data: LoginConfirmViewModel) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
        ) {
            // The same number is both displayed and dialled, so the text shown always matches what
            // the dial button opens.
            val number = data.authConfig.phoneConfirmationNumber
            LoginConfirmLabel(stringResource(R.string.call_label))
            LoginConfirmCallNumber(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                number = number
            )
            LoginConfirmCallHint(stringResource(R.string.call_hint))
            Spacer(modifier = Modifier.height(20.dp))
            CallButton(number = number)
        }
    }

    @Composable
    private fun LoginConfirmCallNumber(
        modifier: Modifier,
        number: String
    ) {
        Text(
            modifier = modifier,
            text = number,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5
        )
    }

    @Composable
    private fun LoginConfirmCallHint(label: String) {
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = label,
            color = MaterialTheme.colors.textColor(),
            style = MaterialTheme.typography.body2
        )
    }

    @Composable
    private fun CallButton(number: String) {
        filledTextButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.call_button),
            onClick = { dialNumber(number) }
        )
    }

    // A blank number or a fragment with no attached activity does nothing. Otherwise ACTION_DIAL
    // opens the dialer with, for example, "tel:" plus the number already filled in, and the user
    // still has to place the call.
    private fun dialNumber(number: String) {
        if (number.isBlank()) return
        (activity ?: return).startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${number}")))
    }

    @Composable
    fun EmailCheckOrSmsCheck(
        data: LoginConfirmViewModel,
        isEmail: Boolean
    ) {
        // The FocusRequester is remembered so the same instance stays attached to the field across
        // recompositions. The effect at the end of this function uses it.
        val focusRequester = remember { FocusRequester() }
        val code by data.code.collectAsState()
        val errorMessage by data.errorMessage.collectAsState()
        val resendError by data.resendErrorMessage.collectAsState()
        val resendCountdown by data.resendCountdown.collectAsState()
        // Both strings take the formatted login as their argument. The email or SMS variant is
        // chosen by emailMode, which LoginCheck passes in.
        val caption = formattedString(
            if (isEmail) R.string.email_caption else R.string.sms_caption,
            data.credentials.formattedLogin
        )
        val label = formattedString(
            if (isEmail) R.string.email_label else R.string.sms_label,
            data.credentials.formattedLogin
        )
        Box(
            modifier = Modifier.fillMaxSize().imePadding()
        ) {
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .align(Alignment.TopStart)
            ) {
                LoginConfirmLabel(label = label)
                LoginConfirmSmsInput(
                    modifier = Modifier.padding(top = 16.dp),
                    focusRequester = focusRequester,
                    error = errorMessage,
                    code = code,
                    caption = caption
                ) { newValue ->
                    // The confirmation code is at most four characters long.
                    if (newValue.length <= 4) {
                        // Edits longer than four characters are dropped entirely, so the field
                        // keeps its old value. For example, typing a fifth digit into "1234"
                        // produces "12345", which is rejected and leaves "1234".
                        data.code.value = newValue
                    }
                }
                LoginConfirmSmsResendError(resendError)
                LoginConfirmSmsResendButton(resendCountdown)
                LoginConfirmSmsResendTimer(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    timeout = resendCountdown
                )
            }
            // The button is pinned to the bottom end of the Box. imePadding on the Box keeps it
            // above the keyboard.
            LoginConfirmSmsNextButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(start = 20.dp, end = 20.dp, bottom = 40.dp),
                isEnabled = code.length == 4
            )
        }
        // Focus is requested after the first composition, once the focusRequester modifier is
        // attached to the field. Calling it during composition would come before that attachment.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }

    @Composable
    private fun LoginConfirmLabel(label: String) {
        Text(
            text = label,
            style = MaterialTheme.typography.subtitle1
        )
    }

    @Composable
    private fun LoginConfirmSmsInput(
        modifier: Modifier,
        focusRequester: FocusRequester,
        error: String,
        code: String,
        caption: String,
        onValueChange: (String) -> Unit
    ) {
        Column {
            // The keyboard Done action calls confirmCode without the length check that gates the
            // Next button.
            OutlinedEditText(
                modifier = modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                value = code,
                onValueChange = onValueChange,
                onDone = { viewModel.confirmCode() },
                hint = stringResource(R.string.confirmation_code),
                caption = caption,
                error = error,
                keyboardType = KeyboardType.NumberPassword
            )
        }
    }

    @Composable
    private fun LoginConfirmSmsResendError(error: String) {
        // A blank message shows nothing, so an empty resend error takes up no space in the column.
        if (error.isNotBlank()) {
            Text(
                modifier = Modifier.padding(top = 16.dp),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.body2,
                text = error
            )
        }
    }

    @Composable
    private fun LoginConfirmSmsResendButton(timeout: Long) {
        // The button and the timer below are mutually exclusive. A countdown of 0 or less shows
        // this button, while 30 shows the timer text instead.
        if (timeout <= 0) {
            textButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.resend),
                onClick = { viewModel.startResendCountdown() }
            )
        }
    }

    @Composable
    private fun LoginConfirmSmsResendTimer(modifier: Modifier, timeout: Long) {
        // The countdown value from the view model is formatted straight into resend_timer. The
        // text recomposes each time resendCountdown emits.
        if (timeout > 0) {
            Text(
                modifier = modifier.padding(top = 25.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1,
                text = formattedString(R.string.resend_timer, timeout)
            )
        }
    }

    @Composable
    private fun LoginConfirmSmsNextButton(modifier: Modifier = Modifier, isEnabled: Boolean = false) {
        filledTextButton(
            modifier = modifier,
            text = stringResource(R.string.next),
            enabled = isEnabled,
            onClick = { viewModel.confirmCode() }
        )
    }

    override fun shouldShowDialog() = true

    // Waiting and the resend timer restart here and are cancelled in onPause, so they run only
    // while the screen is resumed.
    override fun onResume() {
        super.onResume()
        viewModel.resumeConfirmationAwait()
        viewModel.resumeResendCodeTimer()
    }

    override fun onStart() {
        super.onStart()
        // The retriever is started before the receiver is registered, and this happens on every
        // onStart. onStop undoes only the registration.
        SmsRetrieverHelper.apply {
            startSmsRetriever()
            register(smsCodeListener)
        }
    }

    override fun onStop() {
        super.onStop()
        SmsRetrieverHelper.unregister(smsCodeListener)
    }

    override fun onPause() {
        // Both timers are cancelled before super.onPause, in the reverse order of onResume, which
        // calls super first.
        viewModel.cancelResendTimer()
        viewModel.cancelCallTimer()
        super.onPause()
    }
}
