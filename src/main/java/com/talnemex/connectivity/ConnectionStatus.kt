/*
 * Connection states: one disconnected value and four connected variants by transport.
 */
package com.talnemex.connectivity

enum class ConnectionStatus {
    DISCONNECTED,
    CONNECTED_MOBILE,
    CONNECTED_WIFI,
    CONNECTED_ETHERNET,
    CONNECTED_OTHER;

    fun isDisconnected() = this == DISCONNECTED
}
