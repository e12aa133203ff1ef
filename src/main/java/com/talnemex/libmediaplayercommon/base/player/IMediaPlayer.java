/*
 * Declares a player contract that adds data-source setup, surface binding, per-event listener
 * setters and track queries to the platform media-controller contract. Each nested listener type
 * receives the calling player as its first argument, followed by the event's values. StreamConfig
 * pairs a StreamType with a DRMType. Only method signatures are declared here; their behaviour,
 * and the order of calls they need, comes from implementations such as PlayerImpl.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.IOException;

import app.player.surface.MediaSource;

/**
 * Extending MediaController.MediaPlayerControl lets any implementation be handed directly to a
 * platform MediaController. start, pause and seekTo are redeclared here to add
 * IllegalStateException.
 */
public interface IMediaPlayer extends MediaController.MediaPlayerControl {

    public interface PreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    public interface CompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    public interface SeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    public interface BufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    public interface ErrorListener {
        /**
         * The returned boolean goes back to the platform error callback in PlayerImpl, where true
         * marks the error as handled.
         */
        boolean onError(IMediaPlayer mp, int error, int what);
    }

    public interface InfoListener {
        /**
         * PlayerImpl passes both ints through unchanged from the platform info callback, and the
         * returned boolean goes back to the platform.
         */
        boolean onInfo(IMediaPlayer mp, int i, int i2);
    }

    public interface VideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    public interface TimedTextListener {
        void onTimedText(IMediaPlayer mp, String text);
    }

    public enum DRMType {
        DRM_TYPE_NONE,
        DRM_TYPE_CENC,
        DRM_TYPE_WIDEVINE,
        DRM_TYPE_PLAYREADY,
        DRM_TYPE_VMX,
        DRM_TYPE_MARLIN,
        DRM_TYPE_CLEARKEY,
        DRM_TYPE_ADOBEDRM
    }

    public enum StreamType {
        STREAM_TYPE_RTSP, STREAM_TYPE_HLS, STREAM_TYPE_SMOOTH_STREAMING, STREAM_TYPE_MPEG_DASH, STREAM_TYPE_VIDEO_H264, STREAM_TYPE_AUDIO_MP4A
    }

    /**
     * Both fields are package-private, and only the constructor sets them.
     */
    public static class StreamConfig {

        StreamType streamType;
        DRMType drmType;

        public StreamConfig(StreamType streamType, DRMType drmType) {
            this.streamType = streamType;
            this.drmType = drmType;
        }
    }

    /**
     * In PlayerImpl a null source throws IllegalArgumentException, and otherwise only the source's
     * URI is used.
     */
    void openDataSource(MediaSource mediaSource) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setSurfaceView(SurfaceView surfaceView);

    void setPreparedListener(PreparedListener listener);

    void setCompletionListener(CompletionListener listener);

    void setVideoSizeChangedListener(VideoSizeChangedListener listener);

    void setBufferingUpdateListener(BufferingUpdateListener listener);

    void setErrorListener(ErrorListener listener);

    void setInfoListener(InfoListener listener);

    void setTimedTextListener(TimedTextListener listener);

    void setSeekCompleteListener(SeekCompleteListener listener);

    void setAudioStreamType(int streamType);

    /**
     * Completion is reported asynchronously through the PreparedListener.
     */
    void prepareAsync() throws IllegalStateException, IOException;

    void stop() throws IllegalStateException;

    void reset();

    void setDataSourceUrl(String path) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setDataSource(FileDescriptor fd) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setDisplay(SurfaceHolder sh);

    void setVideoScalingMode(int mode);

    void setSurface(Surface surface);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setVolume(float leftVolume, float rightVolume);

    void release();

    void setSubtitleEnabled(boolean enabled);

    void setSubtitleSource(String path);

    void setHeader(String name, String value);

    /**
     * PlayerImpl always returns an empty array here, never null.
     */
    PlayerTrackInfo[] getPlayerTrackInfo() throws IllegalStateException;

    int getSelectedTrack();

    void setLooping(boolean looping);

    void setVideoDimensions(int width, int height) throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    /**
     * The target is in milliseconds. PlayerImpl may hold it back until playback is ready for a
     * seek.
     */
    void seekTo(int msec) throws IllegalStateException;

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    long getBufferedPosition();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    int getAudioSessionId();
}
