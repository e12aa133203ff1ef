/*
 * Turns Android connectivity events into a stream of ConnectionStatus values. Network callbacks
 * push into onlineState, but the Boolean they push is ignored: each emission, like each foreground
 * change, only triggers a fresh read of activeNetworkInfo through getConnectionStatus, and
 * repeated results are filtered out. register must run before network events arrive; until then
 * the flow reacts only to its start value and to foreground changes.
 */
package com.talnemex.connectivity

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import base.AppContextHolder
import com.talnemex.utils.Log
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

object ConnectionStateProvider {

    private val connectivityManager =
        AppContextHolder.application().applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Acts as a trigger. One buffered slot with DROP_OLDEST lets tryEmit from system callback
     * threads succeed without suspending, and emissions made with no collector are lost.
     */
    private val onlineState = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * A request with several transport types matches a network that uses any of them. Only the
     * pre-N registrations use it.
     */
    private val requestBuilder: NetworkRequest.Builder =
        NetworkRequest.Builder().apply {
            addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }

    private val receiver = ConnectivityReceiver()

    @Suppress("DEPRECATION")
    fun getConnectionStatus(): ConnectionStatus {
        // A null activeNetworkInfo means there is no default network, giving DISCONNECTED. A
        // connected type outside the three listed, such as TYPE_VPN, becomes CONNECTED_OTHER.
        val info = connectivityManager.activeNetworkInfo
        Log.debug("MyConnectionStateReceiver", "getConnectionStatus info=$info")
        return if (info != null && info.isConnected) {
            when (info.type) {
                ConnectivityManager.TYPE_WIFI -> ConnectionStatus.CONNECTED_WIFI
                ConnectivityManager.TYPE_MOBILE -> ConnectionStatus.CONNECTED_MOBILE
                ConnectivityManager.TYPE_ETHERNET -> ConnectionStatus.CONNECTED_ETHERNET
                else -> ConnectionStatus.CONNECTED_OTHER
            }
        } else ConnectionStatus.DISCONNECTED
    }

    fun register(application: Application) {
        // Pushes a current reading so existing collectors re-evaluate before the first callback
        // arrives.
        updateState()
        when {
            // On API 24+ only the system default network is tracked, which is the same network
            // activeNetworkInfo reports.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                connectivityManager.registerDefaultNetworkCallback(createNetworkCallback())
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                connectivityManager.registerNetworkCallback(
                    requestBuilder.build(),
                    createNetworkCallback()
                )
            }
            else -> {
                // Below API 23 the legacy callback reports availability without checking
                // capabilities.
                @Suppress("DEPRECATION")
                connectivityManager.registerNetworkCallback(
                    requestBuilder.build(),
                    LegacyNetworkCallback()
                )
            }
        }
    }

    fun stateFlow(): Flow<ConnectionStatus> =
        combine(
            onlineState.onStart { emit(isNetworkConnected()) },
            ForegroundTracker.foregroundFlow
        ) { _, _ -> getConnectionStatus() }
            .distinctUntilChanged()
            .onEach { Log.debug("MyConnectionStateReceiver", "state change state=$it") }

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                // Only an internet-capable, validated network triggers a re-read. Equal true
                // values still emit, because a SharedFlow does not conflate repeats.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    onlineState.tryEmit(true)
                }
            }

            // Losing any tracked network triggers a re-read, and the status read may still be
            // connected if another network remains active.
            override fun onLost(network: Network) {
                onlineState.tryEmit(false)
            }
        }

    @Suppress("DEPRECATION")
    private class LegacyNetworkCallback :
        ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            onlineState.tryEmit(true)
        }

        override fun onLost(network: Network) {
            onlineState.tryEmit(false)
        }
    }

    private class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateState()
        }
    }

    private fun updateState() {
        onlineState.tryEmit(isNetworkConnected())
    }

    @Suppress("DEPRECATION")
    private fun isNetworkConnected(): Boolean {
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
