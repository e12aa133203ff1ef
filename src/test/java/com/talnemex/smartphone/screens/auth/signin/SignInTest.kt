package com.talnemex.smartphone.screens.auth.signin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.talnemex.smartphone.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import com.talnemex.smartphone.screens.auth.loginconfirm.LoginConfirmViewModel
import com.talnemex.smartphone.screens.auth.resetpassword.ResetPasswordViewModel
import kotlinx.coroutines.runBlocking
import stubs.backend.authStore
import toothpick.ktp.KTP
import com.talnemex.common.api.auth.AuthUtils
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.api.auth.items.UserAvailabilityItem
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Sign in on the sign-in screen (opened through the Router at the auth destination) by its view model, once the main screen has loaded the configs (the stub's startup
 * config: an explicit form whose login is an e-mail or a phone number, passwords of at least 6 characters):
 * an empty password gets the password field's own error and no request, a wrong password the server's
 * invalid-credentials error, the right one a token, and the account is loaded for it; signing out drops the token,
 * and a password reset (the code the stub sent, then the new password) lets the new password sign in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun signInWithAnExistingAccount() {
        val activity = startFromLauncher()
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // The app's own navigation to the auth destination opens the sign-in screen; its view model drives the form.
        activity.router.navigateToDestination(R.id.auth)
        val fragment = await { fragments(activity.supportFragmentManager).filterIsInstance<SignInFragment>().firstOrNull { it.isResumed } }
        assertEquals(R.id.signIn, activity.router.navController.currentDestination?.id)
        val vm = ViewModelProvider(fragment)[SignInViewModel::class.java]
        assertEquals(AuthConfigItem.LoginFormType.EXPLICIT, vm.authConfig.loginFormType)

        // The configured login field (username: an e-mail or a phone number): a login that is neither gets the
        // field type's own error once the field is left, and the form stays invalid.
        vm.onLoginChanged("no login")
        vm.onLoginFocusChanged(false)
        assertEquals(AuthUtils.getInvalidPhoneOrEmailError(AuthConfigItem.AuthType.USERNAME), await { vm.loginErrorText.value })
        assertEquals(UserAvailabilityItem.Type.UNKNOWN, vm.userAvailability.value?.type)
        assertEquals(false, vm.isInputValid(false))

        vm.onLoginChanged("viewer@example.com")
        val availability = await { vm.userAvailability.value }
        assertNull(vm.loginErrorText.value)
        assertEquals(UserAvailabilityItem.Type.EMAIL, availability.type)

        // Empty password: the field's own error, nothing sent.
        vm.signIn()
        assertEquals(AuthUtils.getPasswordLengthError(6), vm.passwordErrorText.value)
        assertEquals(0, backend.requests.count { it.startsWith("POST /oauth/token?grant_type=password") })

        // Wrong password: the server refuses it, and the form says so.
        vm.onPasswordChanged("wrong-password")
        vm.signIn()
        val error = await { vm.signInError.value }
        assertEquals(AuthUtils.getInvalidCredentialsError(UserAvailabilityItem.Type.EMAIL), error)
        assertNull(UserInfo.tokenString)

        // The right one signs in and leaves the screen.
        vm.onPasswordChanged("viewer-password")
        var signedIn = false
        activity.lifecycleScope.launch { vm.navigationEvents.collect { signedIn = true } }
        vm.signIn()
        await { UserInfo.tokenString }
        await { signedIn.takeIf { it } }
        // The screen's own collector of the same event leaves the auth flow.
        await { activity.router.navController.currentDestination?.id?.takeIf { it != R.id.signIn } }
        assertNull(vm.signInError.value)
        val account = await { UserInfo.account }
        assertEquals("viewer@example.com", account.username)

        // Sign out.
        RepositoryHolder.userRepository.signOut()
        assertNull(UserInfo.tokenString)

        // Reset the password: the code the stub "sent" is confirmed, then the new password is set and signs in.
        val credentials = AuthCredentials("viewer@example.com", "viewer@example.com", null, availability)
        val confirm = LoginConfirmViewModel(LoginConfirmTarget.TARGET_RESET_PASSWORD, credentials)
        var confirmedCode: String? = null
        activity.lifecycleScope.launch { confirm.codeEvents.collect { confirmedCode = it } }
        await { confirm.confirmType.value }
        confirm.resendCode(true)
        val code = await { backend.authStore.sentCodes["viewer@example.com"] }
        confirm.onSmsCodeChanged(code)
        val reset = ResetPasswordViewModel(credentials, await { confirmedCode }, KTP.openRootScope())
        var done = false
        activity.lifecycleScope.launch { reset.resetEvents.collect { done = true } }
        reset.password.value = "renewed-password"
        assertEquals(true, reset.resetPassword())
        await { done.takeIf { it } }
        runBlocking {
            KTP.openRootScope().getInstance(AuthRepository::class.java).signInByPassword("viewer@example.com", "renewed-password")
        }
        assertEquals("viewer@example.com", await { UserInfo.account }.username)
    }

    /**
     * Signing in changes the menu state (its profile), and the main screen sets its graph again: whether the sign-in
     * screen's return comes before or after that, the app ends on the main page.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun signInReturnsToTheMainPageWhicheverComesFirst() {
        val activity = startFromLauncher()
        val menu = await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() && activity.router.navController.currentDestination?.id == it.mainPageId } }
        for (returnFirst in listOf(true, false)) {
            activity.router.navigateToDestination(R.id.auth)
            val fragment = await { fragments(activity.supportFragmentManager).filterIsInstance<SignInFragment>().firstOrNull { it.isResumed } }
            val vm = ViewModelProvider(fragment)[SignInViewModel::class.java]
            // (The screen composes its form, and starts its collectors, when laid out: drawn.)
            await { activity.drawFrame(); vm.navigationEvents.subscriptionCount.value.takeIf { it > 0 } }
            // The view model's event on success, and the menu state of the signed-in profile, in one main-thread turn.
            if (returnFirst) vm.navigationEvents.tryEmit(Unit)
            activity.data.menuState.value = menu.copy(profileId = "profile-$returnFirst")
            if (!returnFirst) vm.navigationEvents.tryEmit(Unit)
            await { activity.router.navController.currentDestination?.takeIf { it.id == menu.mainPageId && fragments(activity.supportFragmentManager).none { f -> f is SignInFragment } } }
        }
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** [awaitValue], failing with the requests that the backend saw. */
    private fun <T : Any> await(value: () -> T?): T =
        runCatching { awaitValue(value = value) }.getOrElse { throw AssertionError("requests: ${backend.requests}", it) }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
