package com.talnemex.smartphone.screens.auth.signup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import com.talnemex.smartphone.screens.auth.loginconfirm.LoginConfirmViewModel
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import stubs.backend.authStore

/**
 * Sign up with a new e-mail and password, then the confirmation code that the stub "sent": a wrong code is
 * refused, the right one confirms the account and signs it in.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @Test
    fun signUpConfirmAndBeSignedIn() {
        val activity = startFromLauncher()
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        val signUp = SignUpViewModel(SmartLockHelper.SmartLockLauncher(Fragment()), "")
        var credentials: AuthCredentials? = null
        activity.lifecycleScope.launch { signUp.credentials.collect { credentials = it } }

        signUp.login.value = "new.viewer@example.com"
        signUp.password.value = "new-password"
        assertTrue(await { signUp.userAvailability.value }.isSingUpNeeded)
        assertTrue(signUp.onCreateAccount())
        val created = await { credentials }
        assertEquals("new.viewer@example.com", created.unformattedLogin)
        val code = backend.authStore.sentCodes.getValue("new.viewer@example.com")

        val confirm = LoginConfirmViewModel(LoginConfirmTarget.TARGET_SIGN_UP, created)
        var signedUp: Boolean? = null
        activity.lifecycleScope.launch { confirm.signUpSuccess.collect { signedUp = it } }
        await { confirm.confirmType.value }
        confirm.onSmsCodeChanged(if (code == "1000") "1001" else "1000")
        assertEquals(activity.getString(StringResources.CONFIRMATION_CODE_INVALID), await { confirm.errorMessage.value.ifEmpty { null } })
        assertNull(UserInfo.tokenString)

        confirm.onSmsCodeChanged(code)
        assertEquals(true, await { signedUp })
        assertEquals("new.viewer@example.com", await { UserInfo.account }.username)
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
