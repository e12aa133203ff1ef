import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.talnemex.common.TvApplication
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import config.ApiConfigProvider
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: runs the app in Robolectric as its host, against the stub backend on loopback,
 * starts its launcher activity (MainActivity) and saves what it shows once the main page is open as
 * target/screenshots/MainActivity.png. Not part of the test run (surefire's default includes don't match its name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TvApplication)
        println("StartApp: ${app.javaClass.name} started against ${ApiConfigProvider.baseUrl.value}")

        val activity = startFromLauncher()
        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.takeIf { it.id == menuState.mainPageId } }
        // A few more frames, each drawn: the page inside the Compose host lays out only when its window draws, so
        // frames that are only idled leave it unlaid (a blank screenshot).
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        repeat(30) { awaitValue { root.draw(canvas) } }
        // The page loads its blocks after it opens: until then it shows its progress, which is all a screenshot
        // taken at once would show.
        runCatching {
            awaitValue(10_000) {
                root.draw(canvas)
                findView(root) { it.id == R.id.blocksList && it is ViewGroup && it.getChildAt(0)?.isShown == true }
            }
        }
        repeat(10) { awaitValue { root.draw(canvas) } }
        // The views inside the Compose host (the pages' fragments) drawn once on their own: a software canvas
        // through the window draws what Compose recorded of them before the rows came.
        activity.findViewById<View>(R.id.navHostContainer)?.draw(canvas)
        bitmap.eraseColor(0)
        root.draw(canvas)
        val file = File("target/screenshots/MainActivity.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: ${activity.javaClass.name} shows ${menuState.pages.map { it.info.name }}, screenshot ${file.absolutePath}")
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
