package com.talnemex.smartphone.screens.personal.account.options

import android.graphics.Rect
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.downloads.list.DownloadsFragment
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import com.talnemex.smartphone.screens.player.drag
import com.talnemex.smartphone.screens.player.tap
import kotlinx.coroutines.runBlocking
import android.widget.EditText
import com.talnemex.smartphone.screens.personal.changepassword.ChangePasswordFragment
import com.talnemex.smartphone.screens.personal.edit.account.EditAccountFragment
import com.google.android.material.snackbar.SnackbarContentLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import toothpick.ktp.KTP

/** The account page's options tab, signed in: the edit account entry shows the account's form (no dialog, no snackbar), whose change password entry opens that screen; the downloads entry opens the downloads; the exit entry, dragged into view, ends the session. */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @Test
    fun signOutFromTheOptionsTab() {
        val activity = startFromLauncher()
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        runBlocking {
            KTP.openRootScope().getInstance(AuthRepository::class.java).signInByPassword("viewer@example.com", "viewer-password")
        }
        await { UserInfo.account }
        // The toolbar's avatar opens the account page; signed in, its options tab has the exit entry.
        // (The pages reload for the signed-in profile meanwhile, so the avatar is clicked until the page opens.)
        await {
            activity.drawFrame()
            resumed<AccountFragment>(activity)
                ?: findView(activity.window.decorView) { it.id == R.id.avatarView && it.isShown }?.performClick()?.let { null }
        }
        // Its edit account entry opens the account's form with the signed-in username.
        click(activity, R.id.accountOptionsEditAccount)
        val edit = await { activity.drawFrame(); resumed<EditAccountFragment>(activity) }
        assertEquals("viewer@example.com", await { edit.view?.findViewById<EditText>(R.id.editAccountPhoneText)?.text?.toString()?.ifEmpty { null } })
        // Opened with no deletion tried and no error, it shows neither the delete-error dialog nor the saved snackbar.
        activity.drawFrame()
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        assertNull(findView(activity.window.decorView) { it is SnackbarContentLayout && it.messageView.text.toString() == activity.getString(R.string.snackbarMessage) })
        // Its change password entry takes the global action to the change password screen.
        click(activity, R.id.editAccountChangePassword)
        await { resumed<ChangePasswordFragment>(activity) }
        activity.router.navController.popBackStack(R.id.account, false)
        // Its downloads entry opens the downloads screen.
        click(activity, R.id.accountOptionsDownloads)
        await { resumed<DownloadsFragment>(activity) }
        activity.router.navController.popBackStack(R.id.account, false)
        // The options run past the bottom of the 320x470 dp screen: drags up bring Exit whole into view, and a tap signs out.
        val decor = activity.window.decorView
        val exit = await { activity.drawFrame(); findView(decor) { it.id == R.id.accountOptionsExit && it.isShown } }
        await { drag(decor, 0.8f, 0.3f); activity.drawFrame(); exit.takeIf { it.height > 0 && Rect().let { r -> it.getGlobalVisibleRect(r) && r.height() == it.height } } }
        val at = IntArray(2).also { exit.getLocationInWindow(it) }
        tap(decor, at[0] + exit.width / 2f, at[1] + exit.height / 2f)
        await { UserInfo.tokenString?.let { null } ?: Unit }
    }

    private fun click(activity: MainActivity, id: Int) =
        await { activity.drawFrame(); findView(activity.window.decorView) { it.id == id && it.isShown } }.performClick()

    private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun <T : Any> await(value: () -> T?): T =
        runCatching { awaitValue(value = value) }.getOrElse { throw AssertionError("requests: ${backend.requests}", it) }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
