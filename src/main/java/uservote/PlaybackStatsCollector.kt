/*
 * Collects per-playback statistics from player lifecycle callbacks and reports them as a
 * PlayerWatchInfo when playback ends. Playing time accumulates over start-to-pause intervals. Wifi
 * use is sampled at prepare time and can only be narrowed afterwards, and any seek or skip marks
 * the session as stopped by the user.
 */
package uservote

import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.utils.TvLog
import media.player.PlayerService
import java.util.concurrent.TimeUnit

open class PlaybackStatsCollector() : PlayerService() {
    private var playingTimeMs: Long = 0
    /**
     * Zero means no interval is open; updatePlayingTime relies on this so that an interval is
     * never counted twice.
     */
    private var playStartMs: Long = 0
    private var bufferingTimeSec: Int = 0
    private var seekedOrSkipped = false
    private var onWifi = false

    override fun onEnd() {
        updatePlayingTime()

        // Watch seconds are playing time minus buffering time: 90 s played with 12 s of buffering
        // reports 78.
        val playingTimeSec = TimeUnit.MILLISECONDS.toSeconds(playingTimeMs)
        TvLog.debug(this, "onRelease: mBufferingTimeSec: " + bufferingTimeSec + " , playingTimeSec: " +
                playingTimeSec + ", WatchSeconds: " + (playingTimeSec - bufferingTimeSec))
        PlayerWatchInfo().apply {
            setWatchSeconds(playingTimeSec - bufferingTimeSec)
            setBufferingSeconds(bufferingTimeSec.toLong())
            setPlayerType(PlayerUtils.getCurrentPlayerType())
            setStableWifiConnectionUsed(onWifi)
            setStoppedByUser(seekedOrSkipped)
        }.also {
            UserVoteHelper.getInstance().onWatchComplete(it)
        }
    }

    override fun onPrepared() {
        onWifi = ConnectionManager.currentStatus() == ConnectionStatus.CONNECTED_WIFI
    }

    override fun onStarted() {
         playStartMs = System.currentTimeMillis()
    }

    override fun onPaused() {
        updatePlayingTime()
    }

    fun markSeeked() {
        seekedOrSkipped = true
    }

    fun setWifiAllowed(allowed: Boolean) {
        // Passing true cannot switch wifi on: the flag stays true only if it was already true at
        // prepare time and allowed is true.
        onWifi = allowed and onWifi
    }

    private fun updatePlayingTime() {
        if (playStartMs != 0L) {
            playingTimeMs += System.currentTimeMillis() - playStartMs
            playStartMs = 0
            TvLog.debug(this, "updatePlayingTime: mPlayingTimeS: " + TimeUnit.MILLISECONDS.toSeconds(playingTimeMs))
        }
    }
}
