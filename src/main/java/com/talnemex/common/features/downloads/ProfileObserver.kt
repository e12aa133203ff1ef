/*
 * Starts a coroutine on the main dispatcher that reloads the downloads each time the profile flow
 * emits a new value.
 */
package com.talnemex.common.features.downloads

import com.talnemex.common.api.UserInfo
import com.talnemex.utils.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * Reloads the downloads whenever the current profile changes.
 */
private object ProfileObserver : () -> Unit {
    override fun invoke() {
        observeProfile()
    }

    private fun observeProfile() {
        CoroutineScope(Dispatchers.Main).launch {
            // distinctUntilChanged skips a repeated profile. mapLatest cancels a reload still in
            // progress when a newer profile arrives, so only the latest profile's load completes.
            UserInfo.profileFlow
                .distinctUntilChanged()
                .mapLatest {
                    try {
                        DownloadsManager.getDownloads()
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so mapLatest can stop a stale load. Other
                        // errors are only logged, and the flow keeps collecting.
                        throw e
                    } catch (e: Exception) {
                        Log.e(this@ProfileObserver, e)
                    }
                }
                .catch { Log.e(this, it) }
                .collect()
        }
    }
}
