package com.talnemex.common.features.viewmodels.personal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import com.talnemex.smartphone.screens.personal.account.profiles.AccountProfilesFragment
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.users.profiles.items.ContentAgeRestriction
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toothpick.ktp.KTP

/**
 * The account's profiles, signed in as the catalog's viewer: the account page's profiles tab lists them (the
 * creator), then a new profile, switching to it and back (editing and deleting one: EditProfileScreenTest).
 */
@RunWith(RobolectricTestRunner::class)
class ProfilesTest {

    @Test
    fun listCreateSwitch() {
        val activity = startFromLauncher()
        await { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        runBlocking {
            KTP.openRootScope().getInstance(AuthRepository::class.java).signInByPassword("viewer@example.com", "viewer-password")
        }
        val creator = await { UserInfo.profile }
        // The toolbar's avatar opens the account page; its second tab lists the profiles.
        // (The pages reload for the signed-in profile meanwhile, so the avatar is clicked until the page opens.)
        await {
            activity.drawFrame()
            resumed<AccountFragment>(activity)
                ?: findView(activity.window.decorView) { it.id == R.id.avatarView && it.isShown }?.performClick()?.let { null }
        }
        val pager = await { findView(activity.window.decorView) { it.id == R.id.accountViewPager && it.isShown } as? ViewPager2 }
        pager.currentItem = 1
        val tab = await { activity.drawFrame(); resumed<AccountProfilesFragment>(activity) }
        val list = ViewModelProvider(tab)[AccountProfilesViewModel::class.java]
        assertEquals(listOf(creator.id), await { list.profiles.value.takeIf { it.isNotEmpty() } }.map { it.id })

        // Create.
        val create = EditProfileViewModel(ProfileItem())
        var event: EditProfileViewModel.SaveEvent? = null
        activity.lifecycleScope.launch { create.resultEvents.collect { event = it } }
        create.name.value = "Second"
        await { Unit }
        assertTrue(create.save())
        assertEquals(EditProfileViewModel.SaveEvent.Saved, await { event })
        list.reloadProfiles(false)
        val second = await { list.profiles.value.firstOrNull { it.name == "Second" } }

        // Switch to it and back: each switch signs in its own profile.
        list.switchProfile(second)
        await { UserInfo.profile?.takeIf { it.id == second.id } }
        assertFalse(EditProfileViewModel(UserInfo.profile).canDelete.value)
        // The list marks the new current profile; the creator's entry is no longer current.
        list.switchProfile(await { list.profiles.value.firstOrNull { it.id == creator.id && !it.isCurrent } })
        await { UserInfo.profile?.takeIf { it.id == creator.id } }

        // A kid profile edited to leave kid mode leaves the account's parental control off.
        val kid = runBlocking { RepositoryHolder.userRepository.createProfile(name = "Kid", ageRating = ContentAgeRestriction.TEENS, isKid = true) }!!
        val edit = EditProfileViewModel(kid)
        event = null
        activity.lifecycleScope.launch { edit.resultEvents.collect { event = it } }
        edit.kidsAllowed.value = false
        await { Unit }
        assertTrue(edit.save())
        assertEquals(EditProfileViewModel.SaveEvent.Saved, await { event })
        assertFalse(runBlocking { RepositoryHolder.userRepository.currentAccount() }!!.parentalControlEnabled)
    }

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
