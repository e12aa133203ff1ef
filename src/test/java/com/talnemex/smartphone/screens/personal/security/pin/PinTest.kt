package com.talnemex.smartphone.screens.personal.security.pin

import android.content.Context
import android.graphics.Rect
import android.hardware.biometrics.BiometricManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.snackbar.SnackbarContentLayout
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.features.security.BiometricUtils
import com.talnemex.common.users.security.PinManager
import com.talnemex.common.users.security.PinManager.PinAction
import com.talnemex.smartphone.R
import com.talnemex.smartphone.composable.widgets.SwitchComposeView
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import com.talnemex.smartphone.screens.personal.security.SecurityFragment
import com.talnemex.smartphone.screens.personal.security.pin.fragment.PinFragment
import com.talnemex.tools.preferences.SharedPreferencesHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import stubs.backend.authStore
import toothpick.ktp.KTP

/**
 * A parental PIN, from the account page's options: the security screen's PIN switch opens the PIN screen, where
 * the PIN is typed twice on its keypad; the parental-control switch asks for it (a wrong PIN is refused, the right
 * one turns parental control on), and then age-restricted content asks for it; the biometric prompt's success
 * unlocks it too.
 */
@RunWith(RobolectricTestRunner::class)
class PinTest {

    @Test
    fun setPinThenAgeRestrictedContentAsksForIt() {
        val activity = startFromLauncher().also { activity = it }
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        runBlocking {
            KTP.openRootScope().getInstance(AuthRepository::class.java).signInByPassword("viewer@example.com", "viewer-password")
        }
        await { UserInfo.account }
        // The warnings before setting a PIN and parental control were ticked "don't show again" before.
        SharedPreferencesHolder.getInstance().getSharedPreferences().edit()
            .putBoolean("DONT_SHOW_PIN_CODE_CREATE", false).putBoolean("DONT_SHOW_PARENT_CONTROL_SET", false).commit()

        // The toolbar's avatar opens the account page (the pages reload for the signed-in profile meanwhile, so it
        // is clicked until the page opens).
        await {
            resumed<AccountFragment>(activity)
                ?: findView(activity.window.decorView) { it.id == R.id.avatarView && it.isShown }?.performClick()?.let { null }
        }
        click(R.id.accountOptionsSecurity)
        await { resumed<SecurityFragment>(activity) }

        // The PIN switch turned on opens the PIN screen; the PIN is typed, then repeated.
        toggle(R.id.switchOne)
        await { resumed<PinFragment>(activity) }
        // The keypad is laid out: the title, the dots and each key in a place of its own.
        val parts = (listOf(R.id.titleView, R.id.pinDigits, R.id.deleteButton) + DIGITS).map { id ->
            await { findView(activity.window.decorView) { it.id == id && it.isShown && it.width > 0 } }
                .let { view -> IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) } }
        }
        parts.forEachIndexed { i, part -> parts.drop(i + 1).forEach { other -> assertFalse("$part overlaps $other", Rect.intersects(part, other)) } }
        type("2468")
        await { PinDigitsCleared() }
        type("2468")
        await { resumed<SecurityFragment>(activity) }
        assertEquals("2468", backend.authStore.pins["viewer@example.com"])
        await { UserInfo.account?.takeIf { it.pinEnabled } }

        // Parental control asks for the PIN: a wrong one is refused, the right one turns it on, with no error shown.
        await { Unit.takeUnless { errorShown() } }
        await { (findView(activity.window.decorView) { it.id == R.id.switchTwo && it.isShown } as? SwitchComposeView) }
        toggle(R.id.switchTwo)
        await { resumed<PinFragment>(activity) }
        type("1357")
        await { findView(activity.window.decorView) { it.id == R.id.errorPinView && it.visibility == View.VISIBLE } }
        type("2468")
        await { resumed<SecurityFragment>(activity) }
        await { UserInfo.account?.takeIf { it.parentalControlEnabled } }
        repeat(5) { await { Unit } }
        assertFalse("error snackbar after the right PIN", errorShown())

        // Later, age-restricted content asks for it; biometrics (enabled by the user, available on the device)
        // unlock it too.
        drawing = false
        awaitValue { PinManager.isPinRequired(PinAction.AgeRestrictionForKid).takeIf { it } }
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
        // Checked at once: the PIN counts as entered for 500 ms of the test's clock, which each waiting step moves on.
        assertFalse(PinManager.isPinRequired(PinAction.AgeRestrictionForKid))
        await { unlocked.takeIf { it } }
        assertNull(biometric.pinError.value)
    }

    /** The PIN screen's keypad, a digit at a time: a tap where the digit's key is laid out on the screen. */
    private fun type(pin: String) = pin.forEach { digit ->
        val key = await { findView(activity!!.window.decorView) { it.id == DIGITS[digit.digitToInt()] && it.isShown && it.width > 0 } }
        val at = IntArray(2).also { key.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val event = MotionEvent.obtain(time, time, action, at[0] + key.width / 2f, at[1] + key.height / 2f, 0)
            activity!!.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        await { Unit }
    }

    /** After the first entry the repeat step starts with empty digits. */
    @Suppress("FunctionName")
    private fun PinDigitsCleared(): Unit? =
        (resumed<PinFragment>(activity!!)?.view?.findViewById<com.talnemex.smartphone.screens.personal.security.pin.view.PinView>(R.id.pinView))
            ?.takeIf { it.digitsString.isEmpty() }?.let { }

    /** A switch of the security screen, as a tap on it toggles it. */
    private fun toggle(id: Int) {
        val switch = await { findView(activity!!.window.decorView) { it.id == id && it.isShown } as? SwitchComposeView }
        switch.onCheckedChange!!.invoke(switch.checked != true)
    }

    /** The generic error's snackbar is on the screen. */
    private fun errorShown(): Boolean = activity!!.getString(R.string.common_error).let { error ->
        findView(activity!!.window.decorView) { it is SnackbarContentLayout && it.messageView.text.toString() == error } != null
    }

    private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun click(id: Int) =
        await { findView(activity!!.window.decorView) { it.id == id && it.isShown } }.performClick()

    /** [awaitValue], drawing the window each step (the account page's pager and the Compose switches lay out when drawn). */
    private fun <T : Any> await(value: () -> T?): T =
        runCatching { awaitValue { if (drawing) activity?.drawFrame(); value() } }.getOrElse { throw AssertionError("requests: ${backend.requests}", it) }

    private var activity: MainActivity? = null
    private var drawing = true

    companion object {
        private val DIGITS = listOf(
            R.id.digitButton0, R.id.digitButton1, R.id.digitButton2, R.id.digitButton3, R.id.digitButton4,
            R.id.digitButton5, R.id.digitButton6, R.id.digitButton7, R.id.digitButton8, R.id.digitButton9,
        )
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
