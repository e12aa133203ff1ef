package com.talnemex.smartphone.screens.auth.social

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.auth.signin.SignInFragment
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
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A social-only sign-in form (the stub's startup config with login_form_type social_only): the sign-in screen
 * draws its provider's button, whose tap opens the social screen.
 */
@RunWith(RobolectricTestRunner::class)
class SocialOnlySignInTest {

    @Test
    fun aSocialOnlyFormShowsItsProviderButton() {
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        click(activity, R.id.avatarView)
        awaitValue { resumed<AccountFragment>(activity) }
        click(activity, R.id.accountUnauthorizedSignIn)
        awaitValue { resumed<SignInFragment>(activity) }
        // The catalog's one provider, VK: its button opens the social screen.
        val vk = activity.getString(R.string.sign_in_vk)
        assertTrue(awaitValue { runCatching { activity.drawFrame() }; composeNodes(activity.window.decorView).firstOrNull { it.label == vk } }.click())
        awaitValue { resumed<SocialSignInFragment>(activity) }
    }

    private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun click(activity: MainActivity, id: Int) =
        awaitValue { findView(activity.window.decorView) { it.id == id && it.isShown } }.performClick()

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            catalog.getAsJsonObject("client_configs").getAsJsonObject("startup").getAsJsonObject("login_form")
                .addProperty("login_form_type", "social_only")
            this
        }
    }
}
