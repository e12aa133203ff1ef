package com.talnemex.smartphone.features.chromecast

import v7.a_2

/**
 * Refreshes the client after the superclass handling of d has run, so the update sees that state.
 */
class CurrentSessionObserver(private val updateClient: () -> Unit) : a_2.d_2() {
    override fun d() {
        super.d()
        updateClient()
    }
}
