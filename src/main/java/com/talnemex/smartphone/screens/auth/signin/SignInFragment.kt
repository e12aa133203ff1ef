/*
 * Renders the sign-in screen with Compose, driven by SignInViewModel: credential fields, error
 * text, a password-reset link, a submit button and an msisdn button, social provider buttons, and
 * a sign-up and privacy block. A LaunchedEffect copies the view model's flows into remembered
 * local state, which decides whether submit is enabled and whether the reset link and msisdn
 * button are shown. Navigation events leave the auth flow, and unknown-login events put a question
 * dialog into dialogState. authConfig.loginFormType picks the layout: EXPLICIT and IMPLICIT show
 * the credential form, SOCIAL_ONLY shows only a note and the social buttons. The sign-up and
 * privacy block either scrolls with the form or is pinned to the bottom, depending on
 * isLongScreen().
 */
package com.talnemex.smartphone.screens.auth.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.api.auth.config.SocialType
import com.talnemex.common.composable.TextWithLinks
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.smartphone.composable.widgets.AttentionText
import com.talnemex.smartphone.composable.widgets.CircleIconButton
import com.talnemex.smartphone.composable.widgets.FilledIconTextButton
import com.talnemex.smartphone.composable.widgets.FilledTextButton
import com.talnemex.smartphone.composable.widgets.OutlinedEditText
import com.talnemex.smartphone.composable.widgets.OutlinedEditTextWithMask
import com.talnemex.smartphone.composable.widgets.TextButton
import com.talnemex.smartphone.screens.auth.BaseAuthFragment
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import kotlinx.coroutines.launch
import res.Drawables
import res.Strings

class SignInFragment : BaseAuthFragment<SignInViewModel>(
    SignInViewModel::class,
    SignInViewModelFactory
) {
    /**
     * Created once per fragment instance at construction, with the fragment itself passed in.
     */
    internal val smartLockLauncher = SmartLockHelper.SmartLockLauncher(this)

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // The dialog is composed after the screen, so it draws on top of it; a null dialogState
        // draws nothing.
        SignIn(viewModel)
        // showUnknownLoginDialog sets dialogState, and both of that dialog's buttons clear it
        // again, either directly or through navigateToSignUp.
        dialogState.value?.let { CustomDialog(it) }
    }

    @Composable
    private fun SignIn(data: SignInViewModel) {
        // The toolbar title is assigned again on every recomposition of SignIn.
        stateToolbarTitle.value = stringResource(Strings.sign_in_title)
        // These holders survive recomposition but start disabled or hidden, and change only when
        // the flows collected below emit.
        val isSignInEnabled = remember { mutableStateOf(false) }
        val isMsisdnButtonVisible = remember { mutableStateOf(false) }
        val msisdnButtonText = remember { mutableStateOf<String?>(null) }
        val isSendPasswordVisible = remember { mutableStateOf(false) }
        val sendPasswordText = remember { mutableStateOf<String?>(null) }
        val signInError by data.signInError.collectAsState()

        // The reset link's visibility and title are read fresh from the view model each time this
        // runs, and both input changes and msisdn title changes call it.
        val updateSendPasswordButtonState: () -> Unit = {
            isSendPasswordVisible.value = data.isPasswordResetAvailable()
            sendPasswordText.value = data.passwordResetTitle(requireContext())
        }
        // Submit enablement uses isInputValid(false), while the msisdn button calls isInputValid()
        // with no argument.
        val onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> Unit = {
            isSignInEnabled.value = data.isInputValid(false)
            updateSendPasswordButtonState()
        }
        // Keyed on Unit, so the effect starts once when SignIn enters composition, is not
        // restarted by recomposition, and is cancelled when SignIn leaves.
        LaunchedEffect(Unit) {
            // Each launch runs its collector in a child coroutine, so these two collections run
            // alongside the statements that follow.
            launch { data.inputChanges.collect { onLoadingOrAvailabilityOrLoginOrPasswordChanged() } }
            launch {
                // A null title hides the msisdn button; a non-null one such as "Sign in by phone"
                // shows it with that text, which SignInMsisdnButton still rejects if it is blank.
                data.msisdnSignInTitle.collect { buttonText ->
                    isMsisdnButtonVisible.value = buttonText != null
                    msisdnButtonText.value = buttonText
                    updateSendPasswordButtonState()
                }
            }
            // Signed in: the auth flow is left while the screen is resumed; when the menu state's
            // change has set the graph again first, the app is on the main page already.
            data.navigationEvents.collectWhenResumed {
                router.navigateSafely(SignInFragmentDirections.actionOpenRoot())
            }
            // Each emitted message replaces any current dialog with the unknown-login question.
            data.unknownLoginEvents.collect { showUnknownLoginDialog(it) }
        }

        // The whole form scrolls vertically inside the 20dp side margins.
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            LoginInput(data)
            Spacer(Modifier.height(20.dp))
            PasswordInput(data)
            Spacer(Modifier.height(20.dp))
            SignInError(signInError)
            Spacer(Modifier.height(15.dp))
            ForgotPassword(data, isSendPasswordVisible.value, sendPasswordText.value)
            Spacer(Modifier.height(20.dp))
            SignInSubmitButton(data, isSignInEnabled.value)
            SignInMsisdnButton(data, isMsisdnButtonVisible.value, msisdnButtonText.value)
            SignInSocial(data)
            Spacer(Modifier.height(35.dp))
            // On a screen that is not long, the sign-up and privacy block scrolls at the end of
            // the form, 35dp below the social section.
            if (!isLongScreen()) BottomContent(data)
        }
        // On a long screen a full-size Box overlays the form and pins the block to the bottom
        // centre, above the navigation bar, so it does not scroll.
        if (isLongScreen()) {
            Box(
                Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
            ) {
                Column(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 20.dp)
                ) {
                    BottomContent(data)
                }
            }
        }
    }

    /**
     * Shown only when the flag is set, the text is not blank and the form is EXPLICIT or IMPLICIT;
     * the expression yields Unit when drawn and null otherwise, and the caller ignores it.
     */
    @Composable
    private fun SignInMsisdnButton(data: SignInViewModel, isVisible: Boolean, text: String?) =
        if (isVisible && !text.isNullOrBlank() && data.authConfig.loginFormType in listOf(
                AuthConfigItem.LoginFormType.EXPLICIT,
                AuthConfigItem.LoginFormType.IMPLICIT
            )
        ) {
            // Enablement is read at composition time rather than from the remembered submit state,
            // so it updates only when this button recomposes.
            val isEnabled = data.isInputValid()
            Column(Modifier.fillMaxWidth()) {
                // text!! cannot throw here because the condition above already excluded a null
                // text.
                FilledTextButton(
                    Modifier.fillMaxWidth(),
                    text!!,
                    isEnabled,
                    onClick = { data.signInByMsisdn() }
                )
            }
        } else null

    @Composable
    private fun SignInError(error: String?) {
        if (!error.isNullOrBlank()) {
            AttentionText(error, color = MaterialTheme.colors.onBackground)
        }
    }

    /**
     * isEnabled comes from the remembered state that the inputChanges collector updates; a
     * SOCIAL_ONLY form draws no submit button.
     */
    @Composable
    private fun SignInSubmitButton(data: SignInViewModel, isEnabled: Boolean) =
        if (data.authConfig.loginFormType in listOf(
                AuthConfigItem.LoginFormType.EXPLICIT,
                AuthConfigItem.LoginFormType.IMPLICIT
            )
        ) {
            Column(Modifier.fillMaxWidth()) {
                FilledTextButton(
                    Modifier.fillMaxWidth(),
                    stringResource(Strings.sign_in),
                    isEnabled,
                    onClick = { data.signIn() }
                )
            }
        } else null

    @Composable
    private fun SignInOnlySocial(modifier: Modifier) {
        Text(
            stringResource(Strings.sign_in_only_social),
            modifier,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2
        )
    }

    /**
     * A hidden provider yields null and draws nothing; a visible one gets a full-width labelled
     * button when isWide is set, or a circular icon otherwise.
     */
    @Composable
    private fun SignInSocialButton(
        iconResId: Int,
        titleResId: Int,
        backgroundColor: Color,
        isVisible: Boolean,
        isWide: Boolean = false,
        onClick: () -> Unit = {}
    ) = if (isVisible) {
        if (isWide) {
            SignInSocialWideButton(iconResId, titleResId, backgroundColor, isVisible, onClick)
        } else {
            CircleIconButton(icon = iconResId, backgroundColor = backgroundColor, onClick = onClick)
            // This ends the branch with Unit, so both branches of the inner if yield a Unit value.
            Unit
        }
    } else null

    /**
     * The only caller passes an isVisible that is already true, so this always draws the labelled
     * button.
     */
    @Composable
    private fun SignInSocialWideButton(
        iconResId: Int,
        titleResId: Int,
        backgroundColor: Color,
        isVisible: Boolean,
        onClick: () -> Unit = {}
    ) = if (isVisible) {
        FilledIconTextButton(
            Modifier.fillMaxWidth(),
            stringResource(titleResId),
            iconResId,
            backgroundColor = backgroundColor,
            onClick = onClick
        )
    } else null

    /**
     * When hidden, the Text is still laid out with an empty string and keeps its padding; only its
     * wording disappears.
     */
    @Composable
    private fun SignInOrCaption(modifier: Modifier, isVisible: Boolean) {
        Text(
            if (isVisible) stringResource(Strings.or_sign_in_with) else "",
            modifier,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
    }

    @Composable
    private fun ColumnScope.SignInSocial(data: SignInViewModel) {
        // remember keyed on authConfig recomputes these flags only when authConfig stops being
        // equal to its previous value.
        val isSocialOnly = remember(data.authConfig) {
            data.authConfig.loginFormType == AuthConfigItem.LoginFormType.SOCIAL_ONLY
        }
        // Only Facebook, VK and Odnoklassniki have buttons, so other configured providers are
        // dropped here; this list itself is rebuilt on every composition.
        val socialTypes = data.authConfig.socialAuth.filter {
            it == SocialType.FACEBOOK || it == SocialType.VK || it == SocialType.ODNOKLASSNIKI
        }
        val hasFacebook = remember(data.authConfig) { socialTypes.contains(SocialType.FACEBOOK) }
        val hasVk = remember(data.authConfig) { socialTypes.contains(SocialType.VK) }
        val hasOk = remember(data.authConfig) { socialTypes.contains(SocialType.ODNOKLASSNIKI) }
        // The caption appears only on a non-social-only form with at least one supported provider.
        // The button row under it is drawn whenever a supported provider is configured, on a
        // social-only form too.
        val showCaption = remember(data.authConfig) {
            data.authConfig.loginFormType != AuthConfigItem.LoginFormType.SOCIAL_ONLY &&
                listOf(hasFacebook, hasVk, hasOk).any { it }
        }
        // A single provider gets a wide button instead of an icon
        val isSingle = socialTypes.size == 1

        SignInOrCaption(
            Modifier
                .padding(vertical = 16.dp)
                .align(Alignment.CenterHorizontally),
            showCaption
        )
        if (isSocialOnly) {
            SignInOnlySocial(
                Modifier
                    .padding(vertical = 16.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
        // Example: on a SOCIAL_ONLY form the caption is blank, the only-social note appears, then
        // this 40dp gap, then the provider row.
        if (!showCaption) {
            Spacer(Modifier.height(40.dp))
        }
        // With no supported provider, no row is drawn at all, even on a SOCIAL_ONLY form.
        if (hasFacebook || hasVk || hasOk) {
            Row(
                Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(30.dp)
            ) {
                SignInSocialButton(
                    Drawables.ic_sign_in_facebook,
                    Strings.sign_in_facebook,
                    darkBlueColor,
                    hasFacebook,
                    isSingle,
                    {
                        // Social sign-in navigates through navController directly, not through
                        // navigateSafely as the signed-in path does.
                        router.navController.navigate(
                            SignInFragmentDirections.actionSignInToSocialAuth(SocialType.FACEBOOK)
                        )
                    }
                )
                SignInSocialButton(
                    Drawables.ic_sign_in_vk,
                    Strings.sign_in_vk,
                    brightBlueColor,
                    hasVk,
                    isSingle,
                    {
                        router.navController.navigate(
                            SignInFragmentDirections.actionSignInToSocialAuth(SocialType.VK)
                        )
                    }
                )
                SignInSocialButton(
                    Drawables.ic_sign_in_ok,
                    Strings.sign_in_ok,
                    orangeColor,
                    hasOk,
                    isSingle,
                    {
                        router.navController.navigate(
                            SignInFragmentDirections.actionSignInToSocialAuth(SocialType.ODNOKLASSNIKI)
                        )
                    }
                )
            }
        }
    }

    @Composable
    private fun SignUpButton(data: SignInViewModel) {
        // The login is collected as state so that the click passes whatever is typed at that
        // moment on to sign-up.
        val login = data.login.collectAsState()
        TextButton(
            Modifier.fillMaxWidth(),
            stringResource(Strings.sign_up),
            onClick = {
                router.navController.navigate(SignInFragmentDirections.actionSignInToSignUp(login.value))
            }
        )
    }

    @Composable
    private fun BottomContent(data: SignInViewModel) {
        SignUpButton(data)
        Spacer(Modifier.height(20.dp))
        // The privacy text is padded for the navigation bar plus 16dp, so its last line stays
        // clear of the system bar in both layouts.
        PrivacyText(
            Modifier
                .navigationBarsPadding()
                .padding(bottom = 16.dp),
            data.privacyText
        )
    }

    @Composable
    private fun PrivacyText(modifier: Modifier = Modifier, privacyText: String) {
        // A blank privacy string draws nothing; the check is remembered per string value.
        val isVisible = remember(privacyText) { privacyText.isNotBlank() }
        if (isVisible) {
            // The HTML-style text is split into plain and link parts, and a tap on a link opens
            // its URL from the hosting activity.
            TextWithLinks(
                UrlContentHelper.splitTextWithHtmlLinks(privacyText),
                modifier,
                TextAlign.Center,
                linkColor = MaterialTheme.colors.secondary,
                style = MaterialTheme.typography.body2,
                onClick = { url ->
                    UrlContentHelper.openUrl(requireActivity(), url)
                }
            )
        }
    }

    /**
     * The dialog is cleared before navigating, so it is not left in dialogState when the user
     * comes back.
     */
    private fun navigateToSignUp() {
        dialogState.value = null
        val login = viewModel.login.value
        router.navController.navigate(SignInFragmentDirections.actionSignInToSignUp(login))
    }

    /**
     * Cancel only clears the dialog, while confirm goes to sign-up with the current login;
     * toString drops any text styling from the message.
     */
    private fun showUnknownLoginDialog(message: CharSequence) {
        dialogState.value = AlertDialogUiState(
            type = AlertDialogType.Question(
                dismissButton = DialogButtonInfo(resources.getString(android.R.string.cancel)) {
                    dialogState.value = null
                },
                confirmButton = DialogButtonInfo(resources.getString(Strings.sign_up_action)) {
                    navigateToSignUp()
                }
            ),
            message = DialogContent.TextContent(message.toString())
        )
    }

    /**
     * Like the password field, it is drawn only for EXPLICIT and IMPLICIT forms and yields null
     * otherwise.
     */
    @Composable
    private fun LoginInput(data: SignInViewModel) =
        if (data.authConfig.loginFormType in listOf(
                AuthConfigItem.LoginFormType.EXPLICIT,
                AuthConfigItem.LoginFormType.IMPLICIT
            )
        ) {
            val login by data.login.collectAsState()
            val loginErrorText by data.loginErrorText.collectAsState()
            val isLoginErrorShown by data.isLoginErrorShown.collectAsState()
            Column {
                OutlinedEditText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .onFocusChanged { data.onLoginFocusChanged(it.isFocused) },
                    value = login,
                    onValueChange = { data.onLoginChanged(it) },
                    hint = data.loginLabel,
                    error = if (isLoginErrorShown && !loginErrorText.isNullOrBlank() && login.isNotBlank()) {
                        loginErrorText
                    } else {
                        null
                    },
                    keyboardType = KeyboardType.fromInputType(data.loginInputType)
                )
            }
        } else null

    @Composable
    private fun PasswordInput(data: SignInViewModel) =
        if (data.authConfig.loginFormType in listOf(
                AuthConfigItem.LoginFormType.EXPLICIT,
                AuthConfigItem.LoginFormType.IMPLICIT
            )
        ) {
            val password by data.password.collectAsState()
            val passwordErrorText by data.passwordErrorText.collectAsState()
            val isPasswordErrorShown by data.isPasswordErrorShown.collectAsState()
            Column {
                // The arguments are positional: the first lambda forwards edits, and the second
                // calls signIn.
                OutlinedEditTextWithMask(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .onFocusChanged { data.onPasswordFocusChanged(it.isFocused) },
                    password,
                    { data.onPasswordChanged(it) },
                    { data.signIn() },
                    stringResource(Strings.password_hint, data.authConfig.passwordMinLength),
                    if (isPasswordErrorShown && !passwordErrorText.isNullOrBlank() && password.isNotBlank()) {
                        passwordErrorText
                    } else {
                        null
                    }
                )
            }
        } else null

    @Composable
    private fun ForgotPassword(data: SignInViewModel, isVisible: Boolean, text: String?) =
        if (isVisible && !text.isNullOrBlank() && data.authConfig.loginFormType in listOf(
                AuthConfigItem.LoginFormType.EXPLICIT,
                AuthConfigItem.LoginFormType.IMPLICIT
            )
        ) {
            // In implicit mode the link is inactive until the input is valid and nothing is pending
            val isEnabled = !(data.authConfig.loginFormType == AuthConfigItem.LoginFormType.IMPLICIT &&
                (!data.isInputValid(false) || data.pendingAction.value != null))
            Text(
                text!!,
                Modifier.clickableOnce(isEnabled) { data.resetPassword(requireContext()) },
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.button
            )
        } else null
}
