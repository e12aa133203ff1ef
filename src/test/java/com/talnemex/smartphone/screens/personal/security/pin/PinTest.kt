package com.talnemex.smartphone.screens.personal.security.pin

import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.features.security.BiometricUtils
import com.talnemex.common.users.security.PinManager.PinAction
import com.talnemex.common.users.security.PinManager
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import stubs.backend.authStore
import com.talnemex.smartphone.screens.personal.security.pin.PinViewModel.Step
import stubs.backend.StubBackend
import toothpick.ktp.KTP

/**
 * A parental PIN: created (entered twice), then with parental control on age-restricted content asks for it;
 * a wrong PIN is refused, the right one or the biometric prompt's success lets the content through.
 */
@RunWith(RobolectricTestRunner::class)
class PinTest {

    @Test
    fun setPinThenAgeRestrictedContentAsksForIt() {
        val activity = startFromLauncher()
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        runBlocking {
            KTP.openRootScope().getInstance(AuthRepository::class.java).signInByPassword("viewer@example.com", "viewer-password")
        }
        await { UserInfo.account }

        val create = PinViewModel(PinTarget.TARGET_CREATE, null, null, KTP.openRootScope())
        var created = false
        activity.lifecycleScope.launch { create.completeEvents.collect { created = true } }
        create.pin.value = "2468"
        assertTrue(create.trySubmitPin())
        assertEquals(Step.REPEAT_PIN_TO_CREATE, create.step.value)
        create.pin.value = "2468"
        assertTrue(create.trySubmitPin())
        await { created.takeIf { it } }
        assertEquals("2468", backend.authStore.pins["viewer@example.com"])

        runBlocking { RepositoryHolder.userRepository.changeParentalControl(true) }
        await { UserInfo.account?.takeIf { it.pinEnabled && it.parentalControlEnabled } }
        assertTrue(PinManager.isPinRequired(PinAction.AgeRestrictionForKid))

        // A wrong PIN is refused.
        val validate = PinViewModel(PinTarget.TARGET_VALIDATE, null, null, KTP.openRootScope())
        var validated = false
        activity.lifecycleScope.launch { validate.completeEvents.collect { validated = true } }
        validate.pin.value = "1357"
        assertTrue(validate.trySubmitPin())
        await { validate.pinError.value }
        assertFalse(validated)
        // The right one lets the content through.
        validate.pin.value = "2468"
        assertTrue(validate.trySubmitPin())
        await { validated.takeIf { it } }
        assertFalse(PinManager.isPinRequired(PinAction.AgeRestrictionForKid))

        // Later, biometrics (enabled by the user, available on the device) unlock it too.
        awaitValue(timeoutMs = 5_000) { PinManager.isPinRequired(PinAction.AgeRestrictionForKid).takeIf { it } }
        val context = ApplicationProvider.getApplicationContext<Context>()
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        KTP.openRootScope().getInstance(BiometricUtils::class.java).setEnabledByUser(true)
        val biometric = PinViewModel(PinTarget.TARGET_VALIDATE, null, null, KTP.openRootScope())
        assertTrue(biometric.isBiometricAvailable)
        var unlocked = false
        activity.lifecycleScope.launch { biometric.completeEvents.collect { unlocked = true } }
        biometric.tryBiometricAuth()
        await { unlocked.takeIf { it } }
        assertNull(biometric.pinError.value)
        assertFalse(PinManager.isPinRequired(PinAction.AgeRestrictionForKid))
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
