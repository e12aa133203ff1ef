package com.talnemex.smartphone.screens.blocks

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.StringResources
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.smartphone.screens.main.MainActivity
import kotlinx.coroutines.runBlocking

/**
 * Signs the catalog's viewer in, as the sign-in screen does (the password grant of the stub backend), with the
 * profile the account's current-profile request gives; the user-based rows (continue watching, favorites) and the
 * pages' blocks are loaded for a profile.
 */
internal fun signIn() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    UserInfo.tokenInstance = runBlocking {
        ApiSet.auth.signInByPassword(
            app.getString(StringResources.clientId), app.getString(StringResources.clientSecret),
            "viewer@example.com", "viewer-password"
        )
    }.accessToken
    UserInfo.profile = ProfileItem(id = "profile-viewer", name = "Viewer", isAccountCreator = true, isCurrent = true)
}

/**
 * The page fragment of type [T] that the main screen's nav host shows now (a sub-tab's page inside it too).
 */
internal inline fun <reified T : Fragment> MainActivity.pageFragment(): T? =
    allFragments(supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull { it.isResumed }

internal fun allFragments(fragments: List<Fragment>): List<Fragment> =
    fragments + fragments.flatMap { allFragments(it.childFragmentManager.fragments) }

/**
 * Draws the window once, as the device does each frame: the Compose host of the page's fragment measures and
 * lays out its views (the lists inside it) when drawn.
 */
internal fun MainActivity.drawFrame() {
    window.decorView.draw(frameCanvas)
}

private val frameCanvas by lazy { Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) }
