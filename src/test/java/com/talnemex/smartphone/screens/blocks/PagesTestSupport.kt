package com.talnemex.smartphone.screens.blocks

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.StringResources
import com.talnemex.common.api.ApiSet
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * Signs the catalog's viewer in, as the sign-in screen does (the password grant of the stub backend), with the
 * profile the account's current-profile request gives; the user-based rows (continue watching, favorites) are
 * loaded for a profile.
 */
internal fun signIn() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    UserInfo.tokenInstance = runBlocking {
        ApiSet.auth.signInByPassword(
            app.getString(StringResources.clientId), app.getString(StringResources.clientSecret),
            "viewer@example.com", "viewer-password"
        )
    }.accessToken
    // The profile as the app's own refresh at start reads it again: the same one, so the menu isn't built anew then.
    // Off the main thread, whose looper the request's device token waits on.
    val profile = GlobalScope.async(Dispatchers.IO) { RepositoryHolder.userRepository.currentProfile() }
    runBlocking { awaitValue { profile.takeIf { it.isCompleted } }.await() }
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

/** The window ([root]: the activity's, or a dialog's) drawn into a bitmap of its size. */
internal fun Activity.drawnWindow(root: View = window.decorView): Bitmap =
    Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }

/**
 * The window ([root]) drawn, the contrast ratio in its area [bounds] (window coordinates) of the pixel that stands out most
 * (the words or icon drawn there) against the area's most common colour (what they are drawn on).
 */
internal fun MainActivity.contrastIn(bounds: Rect, root: View = window.decorView): Double {
    val bitmap = drawnWindow(root)
    val pixels = (bounds.left until bounds.right).flatMap { x -> (bounds.top until bounds.bottom).map { bitmap.getPixel(x, it) } }
    val background = pixels.groupingBy { it }.eachCount().maxBy { it.value }.key
    return pixels.maxOf { ColorUtils.calculateContrast(it, background) }
}

/**
 * The semantics nodes of every Compose host under [root] (unmerged, in tree order), as the accessibility services
 * and the test tools read them.
 */
internal fun composeNodes(root: View): List<SemanticsNode> {
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
    fun nodes(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { nodes(it) }
    return views(root).filterIsInstance<ViewRootForTest>()
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
}

/** The node's text and content description, joined. */
internal val SemanticsNode.label: String
    get() = (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

/** Clicks the node, or the nearest clickable node around it, as a tap on it does; false when none is clickable. */
internal fun SemanticsNode.click(): Boolean {
    var node: SemanticsNode? = this
    while (node != null) {
        node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { return it() }
        node = node.parent
    }
    return false
}
