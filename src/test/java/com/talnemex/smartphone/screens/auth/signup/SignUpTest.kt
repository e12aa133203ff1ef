package com.talnemex.smartphone.screens.auth.signup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.auth.loginconfirm.LoginConfirmFragment
import com.talnemex.smartphone.screens.auth.loginconfirm.LoginConfirmViewModel
import com.talnemex.smartphone.screens.auth.signin.SignInFragment
import com.talnemex.smartphone.screens.auth.signin.SignInFragmentDirections
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.authStore

/**
 * Sign up from the account page: its "sign in" entry opens the sign-in screen, whose sign-up action opens the
 * sign-up screen; a new e-mail and password create the account and the screen goes on to the code confirmation.
 * There a wrong code is refused, the code that the stub "sent" confirms the account and signs it in, and the auth
 * flow is left.
 */
// Native graphics: the drawn screens paint their vector icons into bitmaps.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @Test
    fun signUpConfirmAndBeSignedIn() {
        val activity = startFromLauncher().also { activity = it }
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        click(activity, R.id.avatarView)
        await { resumed<AccountFragment>(activity) }
        click(activity, R.id.accountUnauthorizedSignIn)
        await { resumed<SignInFragment>(activity) }
        // The sign-in screen's sign-up button takes this action.
        activity.router.navController.navigate(SignInFragmentDirections.actionSignInToSignUp(null))
        val signUpScreen = await { resumed<SignUpFragment>(activity) }
        val signUp = ViewModelProvider(signUpScreen)[SignUpViewModel::class.java]
        drawing = true

        signUp.login.value = "new.viewer@example.com"
        signUp.password.value = "new-password"
        assertTrue(await { signUp.userAvailability.value }.isSingUpNeeded)
        assertTrue(signUp.onCreateAccount())

        // The created account goes on to its confirmation, which asks the stub for a code.
        val confirmScreen = await { resumed<LoginConfirmFragment>(activity) }
        assertEquals(R.id.loginConfirm, activity.router.navController.currentDestination?.id)
        val confirm = ViewModelProvider(confirmScreen)[LoginConfirmViewModel::class.java]
        assertEquals("new.viewer@example.com", confirm.credentials.unformattedLogin)
        // The code of the screen's own resend as it opens (it replaces the sign-up's), once the stub has answered it.
        val code = await { backend.authStore.sentCodes["new.viewer@example.com"]?.takeIf { confirm.resendCountdown.value > 0 } }
        await { confirm.confirmType.value }
        confirm.onSmsCodeChanged(if (code == "1000") "1001" else "1000")
        assertEquals(activity.getString(StringResources.CONFIRMATION_CODE_INVALID), await { confirm.errorMessage.value.ifEmpty { null } })
        assertNull(UserInfo.tokenString)

        confirm.onSmsCodeChanged(code)
        assertEquals("new.viewer@example.com", await { UserInfo.account }.username)
        // The auth flow is left.
        await { activity.router.navController.currentDestination?.takeIf { it.parent?.id != R.id.auth } }
    }

    private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun click(activity: MainActivity, id: Int) =
        await { findView(activity.window.decorView) { it.id == id && it.isShown } }.performClick()

    /** [awaitValue], drawing the window each step (the Compose screens and the account page's pager lay out when drawn). */
    private fun <T : Any> await(value: () -> T?): T =
        runCatching { awaitValue { if (drawing) activity?.drawFrame(); value() } }.getOrElse { throw AssertionError("requests: ${backend.requests}", it) }

    private var activity: MainActivity? = null

    /** The sign-up and confirmation screens compose when drawn (their collectors start then); the others are not drawn here. */
    private var drawing = false

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
