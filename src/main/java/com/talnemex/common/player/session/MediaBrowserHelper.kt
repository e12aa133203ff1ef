/*
 * Connects a MediaBrowserCompat to the given service component and, once the connection succeeds,
 * builds a MediaControllerCompat from the service's session token. connect and disconnect check
 * the connection state first and swallow any exception, so repeated or failing calls have no
 * effect. The connection callback creates the controller. The controller callback passes session
 * destruction to the suspended handler, which only logs a warning.
 */
package com.talnemex.common.player.session

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.util.Log

internal class MediaBrowserHelper(context: Context, serviceComponent: ComponentName) {
    private val connectionCallback = MediaBrowserConnectionCallback(context)
    private val browser =
        MediaBrowserCompat(context, serviceComponent, connectionCallback, null)
    /**
     * Set in onConnected and stays null until a connection succeeds.
     */
    private var controller: MediaControllerCompat? = null

    fun connect() {
        kotlin
            .runCatching {
                if (!browser.isConnected) {
                    browser.connect()
                }
            }
    }

    fun disconnect() {
        kotlin.runCatching {
            if (browser.isConnected) {
                browser.disconnect()
            }
        }
    }

    private inner class MediaBrowserConnectionCallback(val context: Context) :
        MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            controller =
                MediaControllerCompat(context, browser.sessionToken).apply {
                    registerCallback(MediaControllerCallback())
                }
        }

        override fun onConnectionFailed() {
            Log.w("", "[np] onConnectionFailed")
        }

        override fun onConnectionSuspended() {
            Log.w("", "[np] onConnectionSuspended")
        }
    }

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        override fun onSessionDestroyed() {
            // A destroyed session is handled the same way as a suspended connection.
            connectionCallback.onConnectionSuspended()
        }
    }
}
