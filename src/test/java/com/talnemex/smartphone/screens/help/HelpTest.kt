package com.talnemex.smartphone.screens.help

import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import app.locale.LocaleManager
import java.util.Locale
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import android.content.Intent
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.label
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import com.talnemex.common.content.faq.FaqSection
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.help.about.AboutFragment
import com.talnemex.smartphone.screens.help.about.AboutViewModel
import com.talnemex.smartphone.screens.help.faq.FaqFragment
import com.talnemex.smartphone.screens.help.faq.FaqViewModel
import com.talnemex.smartphone.screens.help.feedback.FeedbackFragment
import com.talnemex.smartphone.screens.help.feedback.FeedbackViewModel
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import com.talnemex.smartphone.screens.help.settings.ThemePreferences
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Help: the theme chosen in the account page's settings (its theme row's dialog), and a saved language, take effect
 * at the next start. The toolbar's avatar opens the account page, which offers a signed-out viewer the help entries:
 * the FAQ shows the stub's platforms and their questions by section, the about page reads the loaded auth config, the
 * feedback page loads the client config's address.
 */
// Native graphics: the feedback screen is drawn, and its views paint their vector icons into bitmaps.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class HelpTest {

    @Test
    fun themeFaqAndAbout() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        LocaleManager.saveLanguage("ru-RU", context)
        // The account page's settings: the theme row's dialog, its dark theme chosen.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(context, MainActivity::class.java.name)
        val first = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        awaitValue { first.get().data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        click(first.get(), R.id.avatarView)
        click(first.get(), R.id.accountUnauthorizedSettings)
        await { first.get().drawFrame(); composeNodes(first.get().window.decorView).firstOrNull { it.label == first.get().getString(R.string.select_theme_title) && it.click() } }
        val dark = first.get().getString(R.string.themeDark)
        await { composeNodes(ShadowDialog.getLatestDialog().window!!.decorView).firstOrNull { it.label == dark && it.click() } }
        assertEquals(dark, ThemePreferences.getSelectedTheme(first.get()))
        // In effect at the next start (the settings would restart the app after their notice).
        first.get().finish()
        first.pause().stop().destroy()
        val activity = startFromLauncher()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Locale.forLanguageTag("ru-RU"), activity.resources.configuration.locales[0])
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // (The story kept at the first start opens over the main page at this one: closed.)
        await { activity.router.navController.currentDestination?.takeIf { it.id == R.id.stories } }
        activity.onBackPressedDispatcher.onBackPressed()

        // The toolbar's avatar opens the account page; signed out, it lists the help entries.
        click(activity, R.id.avatarView)
        await { fragments(activity).filterIsInstance<AccountFragment>().firstOrNull { it.isResumed } }
        assertEquals(R.id.account, activity.router.navController.currentDestination?.id)

        click(activity, R.id.accountUnauthorizedFaq)
        val faqScreen = await { fragments(activity).filterIsInstance<FaqFragment>().firstOrNull { it.isResumed } }
        val faq = ViewModelProvider(faqScreen)[FaqViewModel::class.java]
        val platforms = awaitValue { faq.platforms.value }
        assertEquals(listOf("android" to "Android", "smart_tv" to "Smart TV"), platforms.map { it.id to it.name })
        val sections = runBlocking { faq.getOrLoadSections(platforms.first()).first() }
        assertEquals(setOf(FaqSection.MAIN, FaqSection.PAYMENTS, FaqSection.CONTACTS), sections.map { it.section }.toSet())
        assertEquals(3, sections.sumOf { it.questions.size })

        activity.onBackPressedDispatcher.onBackPressed()
        await { fragments(activity).filterIsInstance<AccountFragment>().firstOrNull { it.isResumed } }
        click(activity, R.id.accountUnauthorizedAbout)
        val about = await { fragments(activity).filterIsInstance<AboutFragment>().firstOrNull { it.isResumed } }
        assertEquals("/eula", ViewModelProvider(about)[AboutViewModel::class.java].authConfig?.eulaPath)

        // The feedback page loads the client config's feedback address with this visit's ticket in its web view.
        activity.onBackPressedDispatcher.onBackPressed()
        await { fragments(activity).filterIsInstance<AccountFragment>().firstOrNull { it.isResumed } }
        click(activity, R.id.accountUnauthorizedFeedback)
        val feedback = await { fragments(activity).filterIsInstance<FeedbackFragment>().firstOrNull { it.isResumed } }
        val url = ViewModelProvider(feedback)[FeedbackViewModel::class.java].feedbackUrl
        assertTrue(url, url.matches(Regex("http://127.0.0.1/feedback\\?ticket=[0-9a-f-]{36}&lang=[a-z]+&platform=android")))
        // (The screen's Compose host lays its web view out when drawn.)
        val webView = await { activity.drawFrame(); findView(activity.window.decorView) { it is WebView } as WebView? }
        await { shadowOf(webView).lastLoadedUrl?.takeIf { it == url } }
    }

    private fun click(activity: MainActivity, id: Int) {
        val view = await { findView(activity.window.decorView) { it.id == id && it.isShown } }
        view.performClick()
    }

    private fun <T : Any> await(value: () -> T?): T = awaitValue(value = value)

    private fun fragments(activity: MainActivity): List<Fragment> = fragments(activity.supportFragmentManager)

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
