/*
 * Callback contract for player events: lifecycle steps from data source through end or error, plus
 * progress, buffering, seek, size and info notifications. setPlayer hands over the player
 * instance.
 */
package media.player;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;

public interface PlaybackService {
    void onPrepared();

    void onStopped();

    void onStarted();

    void onEnd();

    void onPaused();

    void onError(int what, int extra);

    void onBufferingUpdate(int percent);

    void onProgress(int pos);

    void onSeekComplete();

    void setPlayer(IMediaPlayer player);

    void onVideoSizeChanged(int width, int height);

    void onCompletion();

    void onInfo(int what, int extra);

    void onSetDataSource(String path, int seekTo);

    void onPreparing();

    void onReset();
}
