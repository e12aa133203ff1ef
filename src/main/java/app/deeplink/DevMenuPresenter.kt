/*
 * Receives URIs that a dev menu view passes on.
 */
package app.deeplink

import android.net.Uri

interface DevMenuPresenter {
    fun onUri(uri: Uri)
}
