/*
 * Keeps a list of storage directories and tells registered StorageListeners when media is mounted
 * or unmounted. register refreshes the list and subscribes to mount and unmount broadcasts for
 * file URIs. Each broadcast refreshes the list on the IO dispatcher and only then notifies
 * listeners, so they see the updated storagePaths, on a background thread.
 */
package com.talnemex.libcommonutils.managers

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.storage.FileStats
import receiver.CallbackReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object StorageMountManager : CallbackReceiver<StorageMountManager.StorageListener>() {

    /**
     * Listener for the event of storage mount/unmount.
     */
    interface StorageListener {
        fun onMountChanged(path: String?, isMounted: Boolean)
    }

    var storagePaths = emptyList<String>()
        private set

    private fun notifyCallbacks(path: String?, mounted: Boolean) {
        synchronized(mCallbacks) {
            mCallbacks.forEach {
                // Null entries are skipped, and every listener is called while the mCallbacks lock
                // is held.
                it?.onMountChanged(path, mounted)
            }
        }
    }

    fun register(application: Application) {
        updateStorageList()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        filter.addDataScheme("file")
        application.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        // Any action other than mount or unmount maps to null, so the list is still refreshed but
        // no listener is called.
        updateStorageList {
            when (action) {
                Intent.ACTION_MEDIA_UNMOUNTED -> false
                Intent.ACTION_MEDIA_MOUNTED -> true
                else -> null
            }?.let { mounted ->
                notifyCallbacks(intent.dataString, mounted)
            }
        }
    }

    private fun updateStorageList(doAfterUpdate: (() -> Unit)? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            synchronized(storagePaths) {
                storagePaths = FileStats.getStorageDirs()
            }
            doAfterUpdate?.invoke()
        }
    }
}
