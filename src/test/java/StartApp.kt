import com.talnemex.common.TvApplication
import config.ApiConfigProvider
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend

/**
 * The README's start command: runs the app in Robolectric as its host, against the stub backend on loopback.
 * Not part of the test run (surefire's default includes don't match its name).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TvApplication)
        println("StartApp: ${app.javaClass.name} started against ${ApiConfigProvider.baseUrl.value}")
    }

    companion object {
        private lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = StubBackend().start()
            System.setProperty(ApiConfigProvider.PROPERTY, backend.baseUrl)
            System.setProperty("tv.config.bugsnag.notify", backend.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
