package testing

import android.app.Application
import android.app.Instrumentation
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import com.talnemex.utils.LocalBroadcastManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Test host: on a device the platform starts the manifest's content providers (FirebaseInitProvider
 * among them, highest initOrder first) before Application.onCreate; Robolectric does not
 * (robolectric#8461), so this shadow does it, then lets the application's own onCreate run.
 * A device also binds the app's declared services when asked, where Robolectric hands a null binder
 * unless one is set; the services that libraries bind at start (BOUND_AT_START) get their own.
 * Registered for every test in robolectric.properties; the tests run on the manifest's application.
 */
@Implements(Instrumentation::class)
class ShadowProvidersBeforeApplication : ShadowInstrumentation() {

    @Implementation
    protected fun callApplicationOnCreate(app: Application) {
        // Robolectric makes a new application for each test in the same class loader, while a
        // device process sets its broadcast manager up once.
        LocalBroadcastManager.clearInstance()
        // A device's package always has its signing certificate (the dev menu shows its hash); Robolectric's has none.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("30820001"))
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services
            ?.filter { it.name in BOUND_AT_START }
            ?.forEach {
                val component = ComponentName(app.packageName, it.name)
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.buildService(Class.forName(it.name) as Class<Service>).create().get()
                shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent().setComponent(component)))
            }
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            ?.sortedByDescending { it.initOrder }
            ?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
            }
        // What Instrumentation.callApplicationOnCreate does.
        app.onCreate()
    }

    companion object {
        private val BOUND_AT_START = setOf("com.google.firebase.sessions.SessionLifecycleService")
    }
}
