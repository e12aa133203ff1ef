package com.talnemex.smartphone.screens.auth.social

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.config.SocialType
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.auth.signin.SignInFragment
import com.talnemex.smartphone.screens.auth.signin.SignInFragmentDirections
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * Social sign-in: the sign-in screen's Facebook button opens the social screen, whose web view loads the provider's
 * page; the page's redirect to the finish page (taken here as the web view would hand it over) signs the viewer in.
 */
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {

    @Test
    fun signInWithFacebook() {
        val activity = withRequests { openSignIn() }
        activity.router.navController.navigate(SignInFragmentDirections.actionSignInToSocialAuth(SocialType.FACEBOOK))
        val screen = await { resumed<SocialSignInFragment>(activity) }
        assertEquals(R.id.socialAuth, activity.router.navController.currentDestination?.id)
        val social = ViewModelProvider(screen)[SocialSignInViewModel::class.java]

        // The web view loads the page (its spaces escaped, as a browser sends them) and is redirected.
        val page = URL(await { social.signInUrl.value }.replace(" ", "%20")).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(302, page.responseCode)
        assertTrue(social.handleRedirect(page.getHeaderField("Location")))
        assertEquals("viewer@example.com", await { UserInfo.account }.username)
        await { social.signInSuccess.value }
    }

    private fun <T : Any> await(value: () -> T?): T = withRequests { awaitValue(value = value) }

    private fun <T> withRequests(block: () -> T): T =
        runCatching(block).getOrElse { throw AssertionError("requests: ${backend.requests}", it) }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}

/**
 * A social-only sign-in form (the stub's startup config with login_form_type social_only): the sign-in screen
 * draws its provider's button, whose tap opens the social screen.
 */
@RunWith(RobolectricTestRunner::class)
class SocialOnlySignInTest {

    @Test
    fun aSocialOnlyFormShowsItsProviderButton() {
        val activity = openSignIn()
        // The catalog's one provider, VK: its button opens the social screen.
        val vk = activity.getString(R.string.sign_in_vk)
        assertTrue(awaitValue { runCatching { activity.drawFrame() }; composeNodes(activity.window.decorView).firstOrNull { it.label == vk } }.click())
        awaitValue { resumed<SocialSignInFragment>(activity) }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            catalog.getAsJsonObject("client_configs").getAsJsonObject("startup").getAsJsonObject("login_form")
                .addProperty("login_form_type", "social_only")
            this
        }
    }
}

/** From the launcher, the toolbar's avatar and the account page's sign-in entry open the sign-in screen. */
private fun openSignIn(): MainActivity {
    val activity = startFromLauncher()
    awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
    click(activity, R.id.avatarView)
    awaitValue { resumed<AccountFragment>(activity) }
    click(activity, R.id.accountUnauthorizedSignIn)
    awaitValue { resumed<SignInFragment>(activity) }
    return activity
}

private fun click(activity: MainActivity, id: Int) =
    awaitValue { findView(activity.window.decorView) { it.id == id && it.isShown } }.performClick()

private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
    fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

private fun fragments(manager: FragmentManager): List<Fragment> =
    manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

