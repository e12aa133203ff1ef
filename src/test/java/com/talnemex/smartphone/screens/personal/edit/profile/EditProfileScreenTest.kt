package com.talnemex.smartphone.screens.personal.edit.profile

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.features.viewmodels.personal.AccountProfilesViewModel
import com.talnemex.common.features.viewmodels.personal.EditProfileViewModel
import com.talnemex.common.widgets.AvatarView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.drawnWindow
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import com.talnemex.smartphone.screens.personal.account.profiles.AccountProfilesFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import toothpick.ktp.KTP

/**
 * The profile edit screen from the profiles tab: "create new" opens it without a profile, a name and an avatar
 * picked in the avatar dialog's grid are saved as a new profile, which the tab then lists with that avatar; its row's
 * edit button opens it again, renamed there it shows its new name, deleted there it leaves the list. (Signed in, the
 * toolbar's avatar first draws the profile's avatar.)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class EditProfileScreenTest {

    @Test
    fun createAProfileWithAnAvatar() {
        val activity = startFromLauncher().also { activity = it }
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        runBlocking {
            KTP.openRootScope().getInstance(AuthRepository::class.java).signInByPassword("viewer@example.com", "viewer-password")
        }
        await { UserInfo.profile }
        drawing = true
        // The viewer's profile has the stub's avatar-2, a PNG of its colour: drawn, not the avatar icon.
        await {
            (findView(activity.window.decorView) { it is AvatarView && it.isShown && it.width > 0 } as AvatarView?)?.takeIf {
                val drawn = activity.drawnWindow(it)
                drawn.getPixel(it.width / 2, it.height / 2) == 0xFF1565C0.toInt()
            }
        }
        await {
            resumed<AccountFragment>(activity)
                ?: findView(activity.window.decorView) { it.id == R.id.avatarView && it.isShown }?.performClick()?.let { null }
        }
        val pager = await { findView(activity.window.decorView) { it.id == R.id.accountViewPager && it.isShown } as? ViewPager2 }
        pager.currentItem = 1
        await { resumed<AccountProfilesFragment>(activity) }
        click(activity, R.id.accountProfilesCreateNew)

        val screen = await { resumed<EditProfileFragment>(activity) }
        assertEquals(R.id.profileEdit, activity.router.navController.currentDestination?.id)
        val edit = ViewModelProvider(screen)[EditProfileViewModel::class.java]
        edit.name.value = "Third"
        // The avatar button shows the avatar dialog in the screen's child fragments; a tap on its grid picks one.
        screen.childFragmentManager.beginTransaction().add(SelectAvatarDialogFragment.newInstance(), "TAG_SELECT_AVATAR").commitNow()
        val dialog = screen.childFragmentManager.findFragmentByTag("TAG_SELECT_AVATAR") as SelectAvatarDialogFragment
        val grid = await { dialog.dialog?.window?.decorView?.let { findView(it) { v -> v is RecyclerView } } as? RecyclerView }
        val item = await { grid.findViewHolderForAdapterPosition(1)?.itemView }
        item.performClick()
        val avatar = await { edit.avatar.value }
        await { dialog.takeIf { !it.isAdded } }

        // The screen collects its result (and goes back) once it has composed.
        await { edit.resultEvents.subscriptionCount.value.takeIf { it > 0 } }
        assertTrue(edit.save())
        // The tab lists it, with that avatar, as a row of its own.
        val row = await { profileRow(activity, "Third") }
        await { ViewModelProvider(resumed<AccountProfilesFragment>(activity)!!)[AccountProfilesViewModel::class.java].profiles.value.firstOrNull { it.name == "Third" && it.avatar?.id == avatar.id } }

        // The row's edit button opens it on the edit screen: renamed there, the list shows the new name.
        row.findViewById<View>(R.id.profileActionButton)!!.performClick()
        val rename = ViewModelProvider(await { resumed<EditProfileFragment>(activity) })[EditProfileViewModel::class.java]
        assertEquals("Third", await { rename.name.value.ifEmpty { null } })
        rename.name.value = "Fourth"
        await { rename.resultEvents.subscriptionCount.value.takeIf { it > 0 } }
        assertTrue(rename.save())
        val renamed = await { profileRow(activity, "Fourth") }

        // Deleted from its edit screen, it leaves the list.
        renamed.findViewById<View>(R.id.profileActionButton)!!.performClick()
        val delete = ViewModelProvider(await { resumed<EditProfileFragment>(activity) })[EditProfileViewModel::class.java]
        await { delete.resultEvents.subscriptionCount.value.takeIf { it > 0 && delete.canDelete.value } }
        assertTrue(delete.delete())
        await { profileRow(activity, UserInfo.profile!!.nameOrUsername)?.takeIf { profileRow(activity, "Fourth") == null } }
    }

    /** The profiles tab's row that shows [name], laid out inside the list. */
    private fun profileRow(activity: MainActivity, name: String): View? {
        val list = resumed<AccountProfilesFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.accountProfilesRecycler) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row ->
            row.findViewById<TextView>(R.id.profileTitle)?.text?.toString() == name && row.height > 0 && row.bottom <= list.height
        }
    }

    private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun click(activity: MainActivity, id: Int): View =
        await { findView(activity.window.decorView) { it.id == id && it.isShown } }.also { it.performClick() }

    private fun <T : Any> await(value: () -> T?): T =
        runCatching { awaitValue { if (drawing) activity?.drawFrame(); value() } }.getOrElse { throw AssertionError("requests: ${backend.requests}", it) }

    private var activity: MainActivity? = null
    private var drawing = false

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
