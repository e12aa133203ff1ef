/*
 * Drives a password reset end to end through the real screens, reaching each one by taps, Compose
 * semantics actions or its view model, and checks the result through the auth repository.
 * Navigation is observed through resumed, which searches the whole nested fragment tree for a
 * resumed fragment of the wanted type. Every wait goes through await, which polls awaitValue,
 * draws a frame first on each poll while drawing is set, and on failure reports the requests the
 * stub backend received. The activity and drawing fields are the state that await shares with the
 * test body, so the activity must be stored before drawing is switched on.
 */
package com.talnemex.smartphone.screens.auth.logincheck

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.auth.loginconfirm.LoginConfirmFragment
import com.talnemex.smartphone.screens.auth.loginconfirm.LoginConfirmViewModel
import com.talnemex.smartphone.screens.auth.resetpassword.ResetPasswordFragment
import com.talnemex.smartphone.screens.auth.resetpassword.ResetPasswordViewModel
import com.talnemex.smartphone.screens.auth.signin.SignInFragment
import com.talnemex.smartphone.screens.auth.signin.SignInFragmentDirections
import com.talnemex.smartphone.screens.auth.signup.SignUpFragment
import com.talnemex.smartphone.screens.auth.signup.SignUpViewModel
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.backend.authStore
import toothpick.ktp.KTP

/**
 * Reset a password through the login check screen: sign-up with a registered login shows the "already registered"
 * dialog, whose reset button opens the login check with that login; an unknown login can't go on; the viewer's login
 * goes on to the reset code's confirmation, the code that the stub "sent" opens the new password screen, and the new password then signs in where the old one no longer does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class LoginCheckResetPasswordTest {

    @Test
    fun resetPasswordThroughTheLoginCheck() {
        // The activity is stored in the field so that await can draw its window.
        val activity = startFromLauncher().also { activity = it }
        // Waits until the menu has pages, which means the main screen has finished loading, before
        // tapping the avatar.
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        click(activity, R.id.avatarView)
        await { resumed<AccountFragment>(activity) }
        click(activity, R.id.accountUnauthorizedSignIn)
        await { resumed<SignInFragment>(activity) }
        // Goes from the sign-in screen to sign-up through its own navigation action, with a null
        // argument.
        activity.router.navController.navigate(SignInFragmentDirections.actionSignInToSignUp(null))
        val signUp = ViewModelProvider(await { resumed<SignUpFragment>(activity) })[SignUpViewModel::class.java]
        // From here on, each poll draws a frame, so the Compose screens lay out and start their
        // collectors.
        drawing = true
        // A registered login and a password on the sign-up screen, then its create button: the already-registered
        // dialog's reset button goes on to the login check with that login.
        val fields = await { composeNodes(activity.window.decorView).filter { SemanticsActions.SetText in it.config }.takeIf { it.size == 2 } }
        // Of the two nodes that accept SetText, the first gets the login and the second the
        // password, in the order composeNodes returns them.
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("viewer@example.com"))
        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("some-password"))
        // Waits for the stub's availability answer marking the login as already registered.
        await { signUp.userAvailability.value?.takeIf { !it.isSingUpNeeded } }
        val create = await {
            // The node is matched by its label, but its parent is what gets clicked, and only once
            // the parent is no longer Disabled.
            composeNodes(activity.window.decorView).firstOrNull { it.label == activity.getString(R.string.create_account_btn) }
                ?.parent?.takeIf { SemanticsProperties.Disabled !in it.config }
        }
        assertTrue(create.click())
        val toReset = activity.getString(R.string.reset_password_button_title)
        // The click runs inside the predicate, so the wait ends only when a node with the reset
        // label exists in the latest dialog and the click on it succeeds.
        await { ShadowDialog.getLatestDialog()?.window?.decorView?.let { dialog -> composeNodes(dialog).firstOrNull { it.label == toReset && it.click() } } }
        val checkScreen = await { resumed<LoginCheckFragment>(activity) }
        val check = ViewModelProvider(checkScreen)[LoginCheckViewModel::class.java]
        // The login check opens holding the login typed on sign-up.
        assertEquals("viewer@example.com", check.login.value)
        // An unknown login can't go on.
        check.login.value = "nobody@example.com"
        assertTrue(await { check.availability.value }.isSingUpNeeded)
        // Next stays disabled while the login needs a sign-up.
        assertFalse(check.isNextEnabled(false))

        check.login.value = "viewer@example.com"
        // takeIf waits for the answer for the registered login rather than accepting the previous
        // unknown-login answer still held.
        await { check.availability.value?.takeIf { !it.isSingUpNeeded } }
        assertTrue(check.isNextEnabled(false))
        check.checkLogin()

        val confirmScreen = await { resumed<LoginConfirmFragment>(activity) }
        val confirm = ViewModelProvider(confirmScreen)[LoginConfirmViewModel::class.java]
        // The confirmation screen was opened for a password reset, not for a sign-up.
        assertEquals(LoginConfirmTarget.TARGET_RESET_PASSWORD, confirm.confirmTarget)
        // Polls the stub's store of sent codes, keyed by login, until it holds a code for this
        // login.
        val code = await { backend.authStore.sentCodes["viewer@example.com"] }
        // The code is entered only after the confirmation type has loaded.
        await { confirm.confirmType.value }
        confirm.onSmsCodeChanged(code)

        val resetScreen = await { resumed<ResetPasswordFragment>(activity) }
        val reset = ViewModelProvider(resetScreen)[ResetPasswordViewModel::class.java]
        reset.password.value = "renewed-password"
        // The screen collects its reset event once it has composed.
        await { reset.resetEvents.subscriptionCount.value.takeIf { it > 0 } }
        assertTrue(reset.resetPassword())
        // The sign-in screen is not drawn (its social icons are not drawable in this host).
        drawing = false
        // After the reset, the flow comes back to the sign-in screen.
        await { resumed<SignInFragment>(activity) }

        // Signs in through the AuthRepository from the root KTP scope, without the screens: the
        // old password's call must throw and the new password's must not.
        val auth = KTP.openRootScope().getInstance(AuthRepository::class.java)
        assertTrue(runBlocking { runCatching { auth.signInByPassword("viewer@example.com", "viewer-password") } }.isFailure)
        runBlocking { auth.signInByPassword("viewer@example.com", "renewed-password") }
    }

    /**
     * Returns null until such a fragment is resumed, so await keeps polling.
     */
    private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    /**
     * Lists each fragment before the fragments of its child manager, recursively, so fragments
     * nested at any depth are found.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun click(activity: MainActivity, id: Int) =
        await { findView(activity.window.decorView) { it.id == id && it.isShown } }.performClick()

    /**
     * While activity is null, nothing is drawn. A timeout is rethrown as an AssertionError that
     * carries the backend's request log.
     */
    private fun <T : Any> await(value: () -> T?): T =
        runCatching { awaitValue { if (drawing) activity?.drawFrame(); value() } }.getOrElse { throw AssertionError("requests: ${backend.requests}", it) }

    private var activity: MainActivity? = null
    /**
     * This is set only while the Compose auth screens are on screen.
     */
    private var drawing = false

    companion object {
        /**
         * A ClassRule, so all tests of this class share one stub backend.
         */
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
