/*
 * Keeps lifecycle flags that change only in the callbacks it overrides and are read through the
 * is... getters. Every such method is synchronized on this object, so events and queries from
 * different threads see the flags in one consistent state. A new data source clears the play flags
 * but keeps started, while stop, reset and release clear all of them.
 */
package playback;

/**
 * Tracks the stream state from the playback events ProxyMediaPlayer sends, so the proxy can tell
 * whether the stream is prepared, started, paused or completed.
 */
public class PlaybackState implements PlaybackService {
    private boolean started = false;
    private boolean prepared = false;
    private boolean playing = false;
    private boolean paused = false;
    private boolean completed = false;
    private boolean pauseRequested = false;

    @Override
    public synchronized void onDataSourceSet(String url, int seekPositionMs) {
        // started is left as it is, so swapping the source of a stream already being prepared
        // still reports it as started.
        prepared = false;
        playing = false;
        paused = false;
        completed = false;
    }

    @Override
    public synchronized void onPrepareAsync() {
        // The stream counts as started from the moment it is being prepared.
        started = true;
        prepared = false;
        completed = false;
    }

    @Override
    public synchronized void onPrepared() {
        prepared = true;
    }

    @Override
    public synchronized void onPlay() {
        playing = true;
        paused = false;
        completed = false;
    }

    @Override
    public synchronized void onResume() {
        // Only the request flag is cleared here; playing is set again by onPlay.
        pauseRequested = false;
    }

    @Override
    public synchronized void onPause() {
        pauseRequested = true;
        // Pausing a stream that is not playing records only the request. paused stays false, so
        // isStreamPaused reports only a pause of real playback.
        if (playing) {
            playing = false;
            paused = true;
        }
    }

    @Override
    public synchronized void onSeekTo(int positionMs) {
        completed = false;
    }

    @Override
    public synchronized void onEnded() {
        playing = false;
        completed = true;
    }

    @Override
    public synchronized void onError(int what, int extra) {
        // An error stops playing but keeps prepared. After an error during playback,
        // isStreamNotStarted turns true again.
        playing = false;
    }

    @Override
    public synchronized void onStop() {
        reset();
    }

    @Override
    public synchronized void onReset() {
        reset();
    }

    @Override
    public synchronized void onReleased() {
        reset();
    }

    private void reset() {
        started = false;
        prepared = false;
        playing = false;
        paused = false;
        completed = false;
        pauseRequested = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized boolean isPauseRequested() {
        return pauseRequested;
    }

    /**
     * True for a prepared stream that has not played yet.
     */
    public synchronized boolean isStreamNotStarted() {
        // For example, this is true after onPrepared, false after onPlay, and still false after
        // onPlay then onPause, since paused is then set.
        return prepared && !playing && !paused;
    }

    public synchronized boolean isStreamPaused() {
        return paused;
    }
}
