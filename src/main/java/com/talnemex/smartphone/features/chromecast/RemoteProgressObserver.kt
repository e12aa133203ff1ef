/*
 * Passes each media client progress callback to the supplied function unchanged, progress first
 * and duration second.
 */
package com.talnemex.smartphone.features.chromecast

import com.google.android.gms.cast.framework.media.RemoteMediaClient

class RemoteProgressObserver(private val updateProgress: (Long, Long) -> Unit) : RemoteMediaClient.ProgressListener {
    override fun onProgressUpdated(progress: Long, duration: Long) {
        updateProgress(progress, duration)
    }
}
