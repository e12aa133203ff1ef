/*
 * Fans each playback callback out to the registered PlaybackService listeners, and is itself a
 * PlaybackService so it can stand in wherever a single listener is expected. Every callback copies
 * the list under the object lock and then calls the listeners outside it. A listener can therefore
 * add or remove listeners during dispatch without a ConcurrentModificationException, and such
 * changes take effect from the next event. It also remembers the current player so that a newly
 * added listener is told about it at once.
 */
package app.player.surface;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;

import java.util.ArrayList;

import playback.PlaybackService;

public final class MultiPlayerListener implements PlaybackService {
    /**
     * Guarded by this object's monitor: it is read only through snapshotListeners and changed only
     * by the synchronized add, remove and clear methods. The capacity of 4 is only a sizing hint.
     */
    private final ArrayList<PlaybackService> listeners = new ArrayList(4);
    /**
     * Set by the constructor and by onPlayerChanged, and read by addListener to replay the current
     * player to a new listener.
     */
    private IMediaPlayer player;

    public MultiPlayerListener(ProxyMediaPlayer player) {
        this.player = player;
    }

    /**
     * Returns null rather than an empty array when nothing is registered, and every callback
     * checks for that to return early. A non-null result is a fresh array, so it stays unchanged
     * while the listeners run.
     */
    private synchronized PlaybackService[] snapshotListeners() {
        int len = listeners.size();
        return len > 0 ? this.listeners.toArray(new PlaybackService[len]) : null;
    }

    @Override
    public void onPlay() {
        PlaybackService[] listeners = snapshotListeners();
        if (listeners == null) {
            return;
        }
        // Listeners are called in registration order, and an exception thrown by one stops the
        // rest from receiving the event.
        for (PlaybackService listener : listeners) {
            listener.onPlay();
        }
    }

    @Override
    public void onPause() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onPause();
        }
    }

    @Override
    public void onStop() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onStop();
        }
    }

    @Override
    public void onEnded() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onEnded();
        }
    }

    @Override
    public void onResume() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onResume();
        }
    }

    @Override
    public void onProgress(int position, int duration) {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            // Both values pass through to each listener unchanged.
            listener.onProgress(position, duration);
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onVolumeChanged(volume);
        }
    }

    @Override
    public void onSpeedChanged(int type) {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onSpeedChanged(type);
        }
    }

    @Override
    public void onBuffering() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onBuffering();
        }
    }

    @Override
    public void onPlayerChanged(IMediaPlayer p) {
        // The player is stored before dispatch, even when no listener is registered, so a listener
        // added later still receives it through addListener.
        this.player = p;
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onPlayerChanged(p);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onSizeChanged(width, height);
        }
    }

    @Override
    public void onReleased() {
        // Only forwards the event; the listener list and the stored player are left as they are.
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onReleased();
        }
    }

    @Override
    public void onError(int what, int extra) {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            // Both codes are forwarded as received, with no filtering or mapping.
            listener.onError(what, extra);
        }
    }

    @Override
    public void onSubtitle(String subtitleText, int textColor) {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onSubtitle(subtitleText, textColor);
        }
    }

    @Override
    public void onAudioFocusLost() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onAudioFocusLost();
        }
    }

    @Override
    public void onStreamChanged() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onStreamChanged();
        }
    }

    @Override
    public void onDataSourceSet(String url, int seekPositionMs) {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onDataSourceSet(url, seekPositionMs);
        }
    }

    @Override
    public void onPrepareAsync() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onPrepareAsync();
        }
    }

    @Override
    public void onPrepared() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onPrepared();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onInfo(what, extra);
        }
    }

    @Override
    public void onSeekTo(int positionMs) {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onSeekTo(positionMs);
        }
    }

    @Override
    public void onSeekComplete() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onReset() {
        PlaybackService[] listeners = this.snapshotListeners();
        if (listeners == null) {
            return;
        }
        for (PlaybackService listener : listeners) {
            listener.onReset();
        }
    }

    /**
     * Null is ignored. Adding the same listener twice registers it twice, so it then receives
     * every event twice.
     */
    public synchronized void addListener(PlaybackService playbackListener) {
        if (playbackListener == null) {
            return;
        }
        // The replay runs while this object's lock is held, so the listener's onPlayerChanged must
        // not wait on another thread that calls into this object.
        if (this.player != null) {
            playbackListener.onPlayerChanged(this.player);
        }
        this.listeners.add(playbackListener);
    }

    /**
     * The stored player is kept, so listeners added afterwards still have it replayed.
     */
    public synchronized void clearListeners() {
        this.listeners.clear();
    }

    public synchronized void removeListener(PlaybackService playbackListener) {
        if (playbackListener == null) {
            return;
        }
        // ArrayList.remove(Object) drops only the first entry that is equal to the argument, so a
        // listener added twice must be removed twice.
        this.listeners.remove(playbackListener);
    }
}
