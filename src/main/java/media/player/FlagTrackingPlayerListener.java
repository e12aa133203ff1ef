/*
 * Tracks playback status in boolean flags that player callbacks update, and exposes them through
 * the is-queries. Buffering is set by buffering, size and info events, and cleared by stop, end,
 * error, reset and a new data source. Paused is cleared only by onStarted, so isStartedAndPaused
 * needs both flags.
 */
package media.player;

public class FlagTrackingPlayerListener extends PlayerService {
    protected boolean completed = false;
    protected boolean buffering = false;
    private boolean prepared = false;
    protected boolean started = false;
    protected boolean paused = false;

    @Override
    public void onPrepared() {
        // A fresh prepare clears started, so isStopped reads true until onStarted arrives.
        started = false;
        prepared = true;
        completed = false;
    }

    @Override
    public void onStarted() {
        started = true;
        completed = false;
        paused = false;
    }

    @Override
    public void onStopped() {
        // Buffering and started are cleared, so isStopped reads true after
        // onStopped.
        buffering = false;
        started = false;
    }

    @Override
    public void onPaused() {
        paused = true;
    }

    @Override
    public void onEnd() {
        buffering = false;
        prepared = false;
        completed = false;
    }

    @Override
    public void onError(int what, int extra) {
        buffering = false;
        prepared = false;
        completed = false;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        buffering = true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        buffering = true;
    }

    @Override
    public void onCompletion() {
        // Only completed changes here; prepared, started and paused keep their values.
        completed = true;
    }

    @Override
    public void onInfo(int what, int extra) {
        buffering = true;
    }

    @Override
    public void onSetDataSource(String path, int seekTo) {
        completed = false;
        buffering = false;
        started = false;
        prepared = false;
    }

    @Override
    public void onPreparing() {
        started = false;
        prepared = false;
        completed = false;
    }

    @Override
    public void onReset() {
        buffering = false;
        prepared = false;
        completed = false;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isReadyToStart() {
        return prepared;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public boolean isStartedAndPaused() {
        // The non-short-circuit & gives the same result as && for two booleans.
        return started & paused;
    }

    public boolean isStopped() {
        return !started;
    }
}
