/*
 * Builds one analytics event per player session and posts it as JSON to serviceUrl while playback
 * is active. The event starts from the app, device, content and session fields given at
 * construction. It is then kept current from several sources: connection-state changes, the last
 * known location, GSM cell changes and player info codes. Each source replaces the shared payload
 * with an edited copy. A heartbeat runs while the player is in any state other than IDLE and stops
 * at IDLE; each beat stores the timer's snapshot and sends the payload. onReleased ends the
 * connection-state collection and cell listening.
 */
package com.talnemex.player.analytics.v2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import android.telephony.gsm.GsmCellLocation
import androidx.core.content.ContextCompat
import app.player.surface.AnalyticsData
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.GsonBuilder
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.libdeviceutils.DeviceIdUtils
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.player.analytics.v2.data.NetworkType
import com.talnemex.player.analytics.v2.data.PlayerAnalyticsPlayerType
import com.talnemex.player.analytics.v2.internal.MediaPlayerStateListener
import com.talnemex.player.analytics.v2.internal.PlayerStateTimer
import com.talnemex.player.analytics.v2.internal.RxHeartbeat
import com.talnemex.player.analytics.v2.internal.SessionId
import com.talnemex.utils.TvLog
import app.lifecycle.ActivityHolder
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import network.HttpClientFactory
import telemetry.event.PlayerEvent
import telemetry.event.Position
import telemetry.event.Telephony

@SuppressLint("MissingPermission")
internal class PlayerAnalyticsService(
    context: Context,
    private val serviceUrl: String,
    analyticsData: AnalyticsData,
    appId: String?,
    period: Long,
    watchSessionId: String?,
) : MediaPlayerStateListener() {

    private val appContext: Context = context
    private val playerType = PlayerAnalyticsPlayerType.NATIVE
    private val httpClient by lazy {
        HttpClientFactory.create()
    }
    private val gson by lazy {
        GsonBuilder().create()
    }
    private val mediaType by lazy {
        "application/json".toMediaTypeOrNull()
    }
    private val fusedLocationClient by lazy {
        LocationServices.getFusedLocationProviderClient(appContext)
    }
    /**
     * Evaluated once, on first use, which is the payload construction in init. lac and cellId are
     * null when no cell location is available; later cell changes patch the payload, not this
     * value.
     */
    private val telephonyInfo by lazy {
        val configuration = appContext.resources.configuration
        val location = DeviceIdUtils.getCellLocation(appContext)

        Telephony(
            mcc = configuration.mcc,
            mnc = configuration.mnc,
            lac = location?.lac,
            cellId = location?.cid,
            radioType = DeviceIdUtils.getConnectionName(appContext)
        )
    }
    /**
     * Fed every distinct player state; its snapshot is copied into the payload and then reset on
     * each upload.
     */
    private val statsCollector = PlayerStateTimer()
    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCellLocationChanged(location: CellLocation?) {
            // Only GSM cell locations update the payload; other kinds are ignored. If the payload
            // has no telephony block, the safe call keeps it null rather than creating one.
            val cellLocation = location as? GsmCellLocation
            if (cellLocation != null) {
                val tel = payload.telephony
                payload = payload.copy(
                    telephony = tel?.copy(
                        lac = cellLocation.lac,
                        cellId = cellLocation.cid
                    )
                )
            }
        }
    }
    private val locationListener = OnSuccessListener<Location> { onLocationChanged(it) }
    /**
     * Every updater swaps in a copy instead of mutating it, so an upload serializes whichever
     * combination was last assigned.
     */
    private var payload: PlayerEvent
    private val heartbeat: RxHeartbeat
    private val job: Job

    init {
        PlayerUtils.getCurrentPlayerType()
        // Values are in seconds: a 1-second initial delay, the caller's period and 3. Both beat
        // and stop callbacks upload, so stopping also triggers a send.
        heartbeat = RxHeartbeat(
            initialDelay = 1,
            period1 = period,
            period2 = 3,
            units = TimeUnit.SECONDS,
            onBeat = { uploadAnalytics() },
            onStop = { uploadAnalytics() }
        )
        // Must be assigned before updateNetworkType and the listeners below run, because they all
        // copy from it.
        payload = PlayerEvent(
            appId = appId,
            appVersion = analyticsData.appVersion,
            userType = analyticsData.userType,
            userId = analyticsData.userId,
            deviceId = DeviceIdUtils.getDeviceId(context),
            deviceOs = "android",
            deviceType = analyticsData.deviceType.value,
            contentId = analyticsData.contentId,
            contentType = analyticsData.contentType,
            appSessionId = SessionId.sessionId,
            playerType = playerType.value,
            watchSessionId = watchSessionId,
            telephony = telephonyInfo
        )

        // Seeds the network type from the current status so the first upload does not wait for the
        // flow to emit.
        updateNetworkType(ConnectionManager.currentStatus())

        // collectLatest drops unfinished handling of an older status when a newer one arrives. The
        // job is kept so onReleased can cancel it.
        job = GlobalScope.launch(Dispatchers.Default + createStubExceptionHandler(this)) {
            ConnectionManager.stateFlow.collectLatest {
                updateNetworkType(it)
            }
        }

        subscribeLocation()
        startLocationUpdates()
        // distinctUntilChanged keeps repeated identical states from restarting the heartbeat or
        // re-timing the same state.
        stateSubject.distinctUntilChanged().subscribeBy { state ->
            statsCollector.setState(state)
            if (state == MediaPlayerStateListener.PlayerState.IDLE) {
                heartbeat.stop()
            } else {
                heartbeat.start()
            }
        }
    }

    private fun updateNetworkType(status: ConnectionStatus) {
        // DISCONNECTED clears the field to null. Every status not listed, including any added
        // later, is reported as MOBILE.
        val networkType = when (status) {
            ConnectionStatus.CONNECTED_WIFI -> NetworkType.WIFI
            ConnectionStatus.CONNECTED_ETHERNET -> NetworkType.ETHERNET
            ConnectionStatus.CONNECTED_MOBILE -> NetworkType.MOBILE
            ConnectionStatus.DISCONNECTED -> null
            else -> NetworkType.MOBILE
        }
        payload = payload.copy(networkType = networkType?.value)
    }

    private fun onLocationChanged(location: Location?) {
        // Play Services reports a null last location when none is known; in that case the previous
        // position stays in the payload.
        if (location == null) return

        payload = payload.copy(
            position = Position(
                latitude = location.latitude,
                longitude = location.longitude,
                locationSource = location.provider
            )
        )
    }

    private fun uploadAnalytics() {
        // Runs first so the payload sent carries the time spent since the previous reset.
        collectStats()
        val json = gson.toJson(payload)
        val body = json.toRequestBody(mediaType)
        val request = Request.Builder()
            .url(serviceUrl)
            .post(body)
            .build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                TvLog.errorWithThrowable(
                    this@PlayerAnalyticsService,
                    e
                )
                // A network failure cancels the heartbeat, so later beats do not send.
                heartbeat.cancel()
            }

            // The response is only closed, which frees its connection for the next upload; a
            // non-success status does not stop the heartbeat the way a network failure does.
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    private fun startLocationUpdates() {
        // Despite the name, this method registers cell-location callbacks and does not request GPS
        // updates. Without coarse location permission, the telephony block keeps only its initial
        // values.
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            DeviceIdUtils.listenPhoneState(
                appContext,
                phoneStateListener,
                PhoneStateListener.LISTEN_CELL_LOCATION
            )
        }
    }

    private fun subscribeLocation() {
        // Below Android 6.0 (API 23), or with no current activity, no position is ever set.
        // lastLocation is a single read, and the listener is tied to the activity's lifecycle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityHolder.currentActivity()?.let { activity ->
                    fusedLocationClient.lastLocation.addOnSuccessListener(
                        activity,
                        locationListener
                    )
                }
            }
        }
    }

    private fun stopLocationUpdates() {
        // Unregisters the cell listener by passing LISTEN_NONE.
        DeviceIdUtils.listenPhoneState(appContext, phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    private fun collectStats() {
        // The reset follows the snapshot, so the next upload's timeSpent starts from the reset
        // timer.
        payload = payload.copy(timeSpent = statsCollector.snapshot())
        statsCollector.reset()
    }

    override fun onReleased() {
        super.onReleased()
        // Ends the connection-state collection launched in init.
        job.cancel()
        stopLocationUpdates()
    }

    override fun onInfo(code: Int, value: Int) {
        super.onInfo(code, value)
        // Code -1107 stores value as bandwidth and -1101 stores it as bufferedDurationMs; every
        // other code only reaches the superclass.
        when (code) {
            -1107 -> {
                payload = payload.copy(bandwidth = value)
            }
            -1101 -> {
                payload = payload.copy(bufferedDurationMs = value)
            }
        }
    }

    private fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED
}
