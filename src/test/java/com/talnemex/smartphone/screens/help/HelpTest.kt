package com.talnemex.smartphone.screens.help

import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.talnemex.common.content.faq.FaqSection
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.help.about.AboutViewModel
import com.talnemex.smartphone.screens.help.faq.FaqViewModel
import com.talnemex.smartphone.screens.help.settings.ThemePreferences
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend

/**
 * Help: a theme saved in the settings takes effect when the main screen starts; the FAQ's platforms and
 * their questions by section come from the stub; the about page reads the loaded auth config.
 */
@RunWith(RobolectricTestRunner::class)
class HelpTest {

    @Test
    fun themeFaqAndAbout() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        ThemePreferences.saveTheme(context.getString(R.string.themeDark))
        val activity = startFromLauncher()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        val faq = FaqViewModel()
        val platforms = awaitValue { faq.platforms.value }
        assertEquals(listOf("android" to "Android", "smart_tv" to "Smart TV"), platforms.map { it.id to it.name })
        val sections = runBlocking { faq.getOrLoadSections(platforms.first()).first() }
        assertEquals(setOf(FaqSection.MAIN, FaqSection.PAYMENTS, FaqSection.CONTACTS), sections.map { it.section }.toSet())
        assertEquals(3, sections.sumOf { it.questions.size })

        assertEquals("/eula", AboutViewModel().authConfig?.eulaPath)
    }

    companion object {
        private lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = startStubBackend()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
