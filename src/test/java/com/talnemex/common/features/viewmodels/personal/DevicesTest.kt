package com.talnemex.common.features.viewmodels.personal

import androidx.lifecycle.lifecycleScope
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.features.viewmodels.personal.vewSummary.ViewSummaryViewModel
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import toothpick.ktp.KTP

/**
 * The viewer's linked devices (the stub's TV): linking this device puts it first in the list, unlinking the TV
 * leaves this one; the viewing statistics show the stub's summary.
 */
@RunWith(RobolectricTestRunner::class)
class DevicesTest {

    @Test
    fun listLinkUnlinkAndViewSummary() {
        val activity = startFromLauncher()
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        runBlocking {
            KTP.openRootScope().getInstance(AuthRepository::class.java).signInByPassword("viewer@example.com", "viewer-password")
        }
        await { UserInfo.account }

        val before = DevicesViewModel(canManageDevices = true)
        assertEquals(listOf("Living room TV"), await { before.devices.value.takeIf { it.isNotEmpty() } }.map { it.displayName })

        val link = LinkDeviceViewModel()
        activity.lifecycleScope.launch { link.stateHandler.collectStateIfNeeded() }
        assertEquals(true, await { link.stateHandler.content })

        val devices = DevicesViewModel(canManageDevices = true)
        val listed = await { devices.devices.value.takeIf { it.size == 2 } }
        assertTrue(listed.first().device.isCurrentDevice)
        val tv = listed.last()
        devices.unlinkDevice(tv)
        await { devices.lastUnlinkedDevice.value }
        assertEquals(listOf(true), await { devices.devices.value.takeIf { it.size == 1 } }.map { it.device.isCurrentDevice })

        val summary = ViewSummaryViewModel()
        activity.lifecycleScope.launch { summary.stateHandler.collectStateIfNeeded() }
        assertEquals(12, await { summary.stateHandler.content }.totalAmount)
    }

    private fun <T : Any> await(value: () -> T?): T =
        runCatching { awaitValue(value = value) }.getOrElse { throw AssertionError("requests: ${backend.requests}", it) }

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
