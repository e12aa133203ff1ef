/*
 * Forwards each connectivity status to the current Chromecast session as a Wi-Fi on/off flag.
 */
package com.talnemex.common.player

import com.talnemex.connectivity.ConnectionStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for connectivity status changes.
 */
internal object ConnectionStatusCollector : FlowCollector<ConnectionStatus> {
    override suspend fun emit(value: ConnectionStatus) {
        handleConnectionStatus(value)
    }

    private fun handleConnectionStatus(status: ConnectionStatus) {
        // Any status other than CONNECTED_WIFI sends false, and with no session the status is
        // dropped.
        PlayerController.chromecastSession?.setOnWifi(status == ConnectionStatus.CONNECTED_WIFI)
    }
}
