package com.talnemex.smartphone.features.chromecast

import com.google.android.gms.cast.Cast

/**
 * Refreshes the client after the superclass handling of an application status change has run, so the update sees that state.
 */
class CurrentSessionObserver(private val updateClient: () -> Unit) : Cast.Listener() {
    override fun onApplicationStatusChanged() {
        super.onApplicationStatusChanged()
        updateClient()
    }
}
