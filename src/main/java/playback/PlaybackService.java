/*
 * Callbacks for the life of a stream (source, prepare, play, pause, seek, end, stop, reset,
 * release) and for its changes (progress, volume, speed, size, player, stream, subtitles), plus
 * error and info codes.
 */
package playback;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;

/**
 * Playback events fanned out by MultiPlayerListener from ProxyMediaPlayer. Every callback is a
 * no-op by default, so a listener overrides only the events it tracks.
 */
public interface PlaybackService {
    default void onPlay() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onEnded() {
    }

    /**
     * This is separate from onPlay. PlaybackState uses it only to clear a pending pause request,
     * not to mark playback as running.
     */
    default void onResume() {
    }

    default void onProgress(int position, int duration) {
    }

    default void onVolumeChanged(int volume) {
    }

    default void onSpeedChanged(int type) {
    }

    default void onBuffering() {
    }

    default void onPlayerChanged(IMediaPlayer player) {
    }

    default void onSizeChanged(int width, int height) {
    }

    default void onReleased() {
    }

    default void onError(int what, int extra) {
    }

    default void onSubtitle(String subtitleText, int textColor) {
    }

    default void onAudioFocusLost() {
    }

    default void onStreamChanged() {
    }

    default void onDataSourceSet(String url, int seekPositionMs) {
    }

    default void onPrepareAsync() {
    }

    default void onPrepared() {
    }

    default void onInfo(int what, int extra) {
    }

    default void onSeekTo(int positionMs) {
    }

    default void onSeekComplete() {
    }

    /**
     * Stop, reset and release all end a stream for PlaybackState, which clears every one of its
     * flags on any of the three.
     */
    default void onReset() {
    }
}
