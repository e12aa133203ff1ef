/*
 * No-op implementation of every PlaybackService callback, so subclasses override only the events
 * they need. Callbacks a subclass leaves alone, such as onProgress and onSeekComplete, are
 * silently ignored.
 */
package media.player;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;

public class PlayerService implements PlaybackService {
    @Override
    public void onPrepared() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onProgress(int pos) {
    }

    @Override
    public void onSeekComplete() {
    }

    /**
     * Subclasses that need the player must keep their own reference, as LoggingMediaPlayer does.
     */
    @Override
    public void setPlayer(IMediaPlayer player) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onSetDataSource(String path, int seekTo) {
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onReset() {
    }
}
