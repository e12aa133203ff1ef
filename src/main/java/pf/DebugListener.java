/*
 * Writes one debug line, prefixed "[np]" and tagged with this listener, for each player event it
 * overrides. The PlaybackService defaults leave resume, progress, volume, speed, buffering,
 * subtitle and stream events unlogged.
 */
package pf;

import com.talnemex.utils.TvLog;

import playback.PlaybackService;

/**
 * Logs the playback events of a player; PlayerUtils attaches it while logging is enabled.
 */
public class DebugListener implements PlaybackService {
    @Override
    public void onDataSourceSet(String url, int seekPositionMs) {
        // The full data source URL goes into the log, along with the start seek position in
        // milliseconds.
        TvLog.debugArgs(this, "[np] onDataSourceSet ", url, " seek: ", seekPositionMs);
    }

    @Override
    public void onPrepareAsync() {
        TvLog.debug(this, "[np] onPrepareAsync");
    }

    @Override
    public void onPrepared() {
        TvLog.debug(this, "[np] onPrepared");
    }

    @Override
    public void onPlay() {
        TvLog.debug(this, "[np] onPlay");
    }

    @Override
    public void onPause() {
        TvLog.debug(this, "[np] onPause");
    }

    @Override
    public void onStop() {
        TvLog.debug(this, "[np] onStop");
    }

    @Override
    public void onEnded() {
        TvLog.debug(this, "[np] onEnded");
    }

    @Override
    public void onSeekTo(int positionMs) {
        TvLog.debugArgs(this, "[np] onSeekTo ", positionMs);
    }

    @Override
    public void onSeekComplete() {
        TvLog.debug(this, "[np] onSeekComplete");
    }

    @Override
    public void onSizeChanged(int width, int height) {
        TvLog.debugArgs(this, "[np] onSizeChanged ", width, "x", height);
    }

    @Override
    public void onInfo(int what, int extra) {
        // what and extra are the player's own codes, logged raw with no translation.
        TvLog.debugArgs(this, "[np] onInfo ", what, " ", extra);
    }

    @Override
    public void onError(int what, int extra) {
        // An error is logged at debug level like every other event, not as an error.
        TvLog.debugArgs(this, "[np] onError ", what, " ", extra);
    }

    @Override
    public void onReset() {
        TvLog.debug(this, "[np] onReset");
    }

    @Override
    public void onReleased() {
        // Reset and release are logged apart, although PlaybackState treats both as a full reset.
        TvLog.debug(this, "[np] onReleased");
    }
}
