package com.talnemex.common.features.downloads

import com.talnemex.connectivity.ConnectionStatus

/**
 * Pairs the connection status with whether downloads may run over it:
 * the device must be connected, and mobile connections only count when not restricted to Wi-Fi.
 */
private object ConnectionValidity : (ConnectionStatus, Boolean) -> Pair<Boolean, ConnectionStatus> {

    override operator fun invoke(
        connectionStatus: ConnectionStatus,
        downloadOnlyOverWifi: Boolean
    ): Pair<Boolean, ConnectionStatus> {
        // Wi-Fi always qualifies; any other status qualifies only when the Wi-Fi-only setting is
        // off, so a disconnected status still needs the check below.
        val canUseConnection = connectionStatus == ConnectionStatus.CONNECTED_WIFI
                || !downloadOnlyOverWifi
        val isValid = !connectionStatus.isDisconnected() && canUseConnection

        // The status is returned alongside the flag so downstream stages can compare whole pairs,
        // not just the boolean.
        return Pair(isValid, connectionStatus)
    }
}
