package base

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.utils.LocalBroadcastManager
import com.talnemex.utils.LocalBroadcastManagerImpl

/**
 * The Application base class: keeps the running application for code that has no Context at
 * hand, and starts the libraries once the application is created.
 *
 * The instance is kept from attachBaseContext on, so subclasses may use it before onCreate.
 * Every library folder declares a LibraryInit receiver for [ACTION_LIBRARY_INIT] in the manifest;
 * onCreate hands that intent to each of them in turn, on the main thread, so every library is set
 * up before the application's own start code (and its background work) runs.
 */
abstract class AppContextHolder : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        holder = this
    }

    override fun onCreate() {
        super.onCreate()
        LocalBroadcastManager.initialize(LocalBroadcastManagerImpl.getInstance(this))
        val intent = Intent(ACTION_LIBRARY_INIT).setPackage(packageName)
        packageManager.queryBroadcastReceivers(intent, 0).forEach {
            val receiver = Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance()
            (receiver as BroadcastReceiver).onReceive(this, intent)
        }
    }

    /** The application as a Context, for callers holding the instance. */
    @get:JvmName("contextOfInstance")
    val context: Context get() = this

    @SuppressLint("StaticFieldLeak")
    companion object {
        const val ACTION_LIBRARY_INIT = "com.talnemex.action.LIBRARY_INIT"

        private var holder: AppContextHolder? = null

        @JvmStatic
        fun requireInstance(): AppContextHolder =
            checkNotNull(holder) { "AppContextHolder is not attached yet" }

        @JvmStatic
        fun getInstance(): AppContextHolder = requireInstance()

        @get:JvmName("instanceValue")
        val instance: AppContextHolder get() = requireInstance()

        fun instance(): AppContextHolder = requireInstance()

        fun get(): AppContextHolder = requireInstance()

        fun fromApp(): Application = requireInstance()

        @get:JvmName("applicationValue")
        val application: Application get() = requireInstance()

        fun application(): Application = requireInstance()

        @JvmStatic
        fun getApplication(): Application = requireInstance()

        @get:JvmName("contextValue")
        val context: AppContextHolder get() = requireInstance()

        fun context(): Context = requireInstance()

        @JvmStatic
        fun getContext(): Context = requireInstance()

        @get:JvmName("appContextValue")
        val appContext: Context get() = requireInstance()

        fun appContext(): Context = requireInstance()

        fun getAppContext(): Context = requireInstance()

        val applicationContext: Context get() = requireInstance().applicationContext
    }
}
