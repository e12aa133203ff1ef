package com.talnemex.common.features.viewmodels.personal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.talnemex.smartphone.R
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import com.talnemex.smartphone.screens.personal.devices.DevicesFragment
import com.talnemex.smartphone.screens.personal.security.pin.fragment.PinFragment
import com.talnemex.smartphone.screens.personal.vewSummary.ViewSummaryFragment
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.features.viewmodels.personal.vewSummary.ViewSummaryViewModel
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.authStore
import toothpick.ktp.KTP

/**
 * The viewer's linked devices (the stub's TV), from the account page's options tab: linking this device puts it
 * first in the devices screen's list, unlinking the TV (its delete button asks for the viewer's PIN) leaves this one;
 * the view summary entry shows the stub's summary.
 */
// Native graphics: the devices screen is drawn, and its rows paint their vector icons into bitmaps.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class DevicesTest {

    @Test
    fun listLinkUnlinkAndViewSummary() {
        val activity = startFromLauncher().also { activity = it }
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        runBlocking {
            KTP.openRootScope().getInstance(AuthRepository::class.java).signInByPassword("viewer@example.com", "viewer-password")
        }
        await { UserInfo.account }

        val link = LinkDeviceViewModel()
        activity.lifecycleScope.launch { link.stateHandler.collectStateIfNeeded() }
        assertEquals(true, await { link.stateHandler.content })

        // The toolbar's avatar opens the account page; signed in, its options tab lists the devices entry. (The
        // pages reload for the signed-in profile meanwhile, so the avatar is clicked until the page opens.)
        await {
            resumed<AccountFragment>(activity)
                ?: findView(activity.window.decorView) { it.id == R.id.avatarView && it.isShown }?.performClick()?.let { null }
        }
        click(activity, R.id.accountOptionsMyDevices)
        drawing = false
        val devicesScreen = await { resumed<DevicesFragment>(activity) }
        val devices = ViewModelProvider(devicesScreen)[DevicesViewModel::class.java]
        val listed = await { devices.devices.value.takeIf { it.size == 2 } }
        assertEquals("Living room TV", listed.last().displayName)
        assertTrue(listed.first().device.isCurrentDevice)
        // The TV row's delete button asks for the PIN; typed on the PIN screen's keypad, it unlinks the TV.
        await {
            activity.drawFrame()
            composeNodes(activity.window.decorView).firstOrNull { it.label == "Living room TV" }?.parent?.children
                ?.firstOrNull { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }?.takeIf { it.click() }
        }
        await { resumed<PinFragment>(activity) }
        listOf(R.id.digitButton2, R.id.digitButton4, R.id.digitButton6, R.id.digitButton8).forEach { click(activity, it) }
        await { devices.lastUnlinkedDevice.value }
        assertTrue(backend.requests.any { it.startsWith("DELETE /v1/user/devices/") })
        assertEquals(listOf(true), await { devices.devices.value.takeIf { it.size == 1 } }.map { it.device.isCurrentDevice })

        activity.onBackPressedDispatcher.onBackPressed()
        await { resumed<AccountFragment>(activity) }
        drawing = true
        click(activity, R.id.accountOptionsViewSummary)
        drawing = false
        val summaryScreen = await { resumed<ViewSummaryFragment>(activity) }
        val summary = ViewModelProvider(summaryScreen)[ViewSummaryViewModel::class.java]
        // The screen's page state handler, as its composable collects it.
        activity.lifecycleScope.launch { summary.stateHandler.collectStateIfNeeded() }
        assertEquals(12, await { summary.stateHandler.content }.totalAmount)
    }

    private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun click(activity: MainActivity, id: Int) =
        await { findView(activity.window.decorView) { it.id == id && it.isShown } }.performClick()

    /**
     * [awaitValue], drawing the window each step (the Compose screens and the account page's pager lay out when
     * drawn).
     */
    private fun <T : Any> await(value: () -> T?): T =
        runCatching { awaitValue { if (drawing) activity?.drawFrame(); value() } }.getOrElse { throw AssertionError("requests: ${backend.requests}", it) }

    private var activity: MainActivity? = null

    /** The account page's pager lays its pages out when drawn; the devices screen only to find its delete button. */
    private var drawing = true

    companion object {
        // The viewer has set a PIN.
        @get:ClassRule @JvmStatic val stub = StubBackendRule { also { it.authStore.pins["viewer@example.com"] = "2468" } }
        private val backend get() = stub.backend
    }
}
