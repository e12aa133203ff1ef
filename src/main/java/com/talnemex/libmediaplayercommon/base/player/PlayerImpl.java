/*
 * Adapts the platform MediaPlayer to IMediaPlayer by subclassing it and registering itself as the
 * platform listener for each event. Each platform callback is forwarded to the matching stored
 * IMediaPlayer listener, with this object as the player argument. Seeks may be deferred: seekTo
 * acts at once only after start() has run since the last prepare or stop, a video size has been
 * reported and the duration is positive. Otherwise the target waits in pendingSeek until start()
 * or onVideoSizeChanged retries it. A retried seek runs on a short-lived background thread, which
 * calls the platform start again 200 ms later.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnemex.utils.TvLog;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.player.surface.MediaSource;

public class PlayerImpl extends MediaPlayer implements IMediaPlayer, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private IMediaPlayer.TimedTextListener timedTextListener;
    private IMediaPlayer.VideoSizeChangedListener videoSizeListener;
    private IMediaPlayer.PreparedListener preparedListener;
    private IMediaPlayer.CompletionListener completionListener;
    private IMediaPlayer.SeekCompleteListener seekCompleteListener;
    private IMediaPlayer.BufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.ErrorListener errorListener;
    private IMediaPlayer.InfoListener infoListener;
    /**
     * -1 means no seek is waiting. Only one target is kept, so a later seekTo overwrites an
     * earlier one.
     */
    private int pendingSeek = -1;
    /**
     * Set by start(), and cleared by prepare(), prepareAsync() and stop().
     */
    private boolean started;
    private boolean hasVideoSize;
    /**
     * Holds the last buffering percent reported by the platform and is reset to 0 on prepared. It
     * only changes while a BufferingUpdateListener is set, because otherwise the platform callback
     * is not registered.
     */
    private int bufferPercent = 0;

    // Runs a seek that was requested before playback was ready, then resumes playback shortly after.
    private boolean trySeekPending() {
        final boolean isReadyForSeek = isReadyForSeek();
        final int seekTarget = pendingSeek;
        TvLog.debugArgs(this, "Check initial seek. isReadyForSeek - ", isReadyForSeek, ". seek to - ", seekTarget);
        // Example: pendingSeek 30000, started, a size reported and duration 120000. The target is
        // cleared, super.seekTo(30000) runs on the new thread and super.start() runs 200 ms later.
        // The method returns true only in this case.
        if (isReadyForSeek && seekTarget != -1) {
            // Cleared before the work is queued, so a following call from start() or
            // onVideoSizeChanged finds -1 and does not queue the same seek again.
            pendingSeek = -1;
            // A new single-thread executor is made for each pending seek and is shut down once its work is scheduled.
            final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        seekInternal(seekTarget);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                startInternal();
                            }
                        }, 200, TimeUnit.MILLISECONDS);
                    } finally {
                        // The already scheduled start still runs; the thread ends afterwards.
                        executor.shutdown();
                    }
                }
            });
            return true;
        }
        return false;
    }

    private void seekInternal(int seekTarget) {
        // Clears any older pending target as well, so a seek done directly from seekTo is not
        // later overridden by a stale one.
        pendingSeek = -1;
        super.seekTo(seekTarget);
    }

    @Override
    public void setCompletionListener(IMediaPlayer.CompletionListener listener) {
        // The platform listener is set to this only when a listener is given. The forwarding
        // callbacks call the stored field without a null check, so they are never reached while it
        // is null. The other setters below follow the same rule.
        super.setOnCompletionListener(listener == null ? null : this);
        completionListener = listener;
    }

    @Override
    public void setSeekCompleteListener(IMediaPlayer.SeekCompleteListener listener) {
        super.setOnSeekCompleteListener(listener == null ? null : this);
        seekCompleteListener = listener;
    }

    @Override
    public void setBufferingUpdateListener(IMediaPlayer.BufferingUpdateListener listener) {
        super.setOnBufferingUpdateListener(listener == null ? null : this);
        bufferingUpdateListener = listener;
    }

    @Override
    public void setErrorListener(IMediaPlayer.ErrorListener listener) {
        super.setOnErrorListener(listener == null ? null : this);
        errorListener = listener;
    }

    @Override
    public void setPreparedListener(IMediaPlayer.PreparedListener listener) {
        super.setOnPreparedListener(listener == null ? null : this);
        preparedListener = listener;
    }

    @Override
    public void setInfoListener(IMediaPlayer.InfoListener listener) {
        super.setOnInfoListener(listener == null ? null : this);
        infoListener = listener;
    }

    @Override
    public void setVideoSizeChangedListener(IMediaPlayer.VideoSizeChangedListener listener) {
        super.setOnVideoSizeChangedListener(listener == null ? null : this);
        videoSizeListener = listener;
    }

    @Override
    public void openDataSource(MediaSource source) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        // A null source is rejected explicitly before its URI is read.
        setDataSource(source.getUri());
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        final SurfaceHolder holder = surfaceView == null ? null : surfaceView.getHolder();
        // A surface that exists but is not valid is only logged and never attached. A null view
        // yields a null holder, which is passed on to setDisplay.
        if (holder != null && holder.getSurface() != null && !holder.getSurface().isValid()) {
            TvLog.errorArgs(this, "setSurfaceView(): invalid surface,", " surface = ", surfaceView, " holder = ", holder);
        } else {
            try {
                setDisplay(holder);
            } catch (IllegalArgumentException e) {
                // The exception is logged and swallowed, so the caller never sees a failed display
                // binding.
                TvLog.errorArgs(this, "IllegalArgumentException: ", "setSurfaceView() surface = ", surfaceView, " ", "holder = ", holder, " exception = ", e);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer what, int percent) {
        this.bufferPercent = percent;
        bufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    @Override
    public void onPrepared(MediaPlayer what) {
        // Reset so that a percentage left over from an earlier source is not reported after a new
        // prepare.
        bufferPercent = 0;
        preparedListener.onPrepared(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The listener runs before hasVideoSize is set, so during this callback isReadyForSeek
        // still reflects the earlier state.
        videoSizeListener.onVideoSizeChanged(this, width, height);
        // Any report counts, 0x0 too, which is what an audio-only source reports. Once set,
        // hasVideoSize is never cleared in this class, not even by stop() or prepare().
        hasVideoSize = true;
        trySeekPending();
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        super.prepare();
        // Cleared only after prepare succeeds. If super.prepare() throws, started keeps its
        // previous value.
        started = false;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        super.prepareAsync();
        started = false;
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // Example: seekTo(5000) before start() stores 5000. Once start() has run, a size is
        // reported and the duration is positive, the seek runs and playback is restarted 200 ms
        // later.
        if (isReadyForSeek()) {
            seekInternal(msec);
        } else {
            pendingSeek = msec;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        started = true;
        // Playback begins at the current position first. Any pending seek is then tried, now that
        // started is true.
        trySeekPending();
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        started = false;
    }

    @Override
    public void setTimedTextListener(final IMediaPlayer.TimedTextListener listener) {
        timedTextListener = listener;
        // The field is assigned before the wrapper is made, and the wrapper reads it when each
        // callback arrives. Callbacks carrying a null TimedText are dropped.
        super.setOnTimedTextListener(listener == null ? null : new OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer arg0, TimedText arg1) {

                if (arg1 != null) {
                    timedTextListener.onTimedText(PlayerImpl.this, arg1.getText());
                }
            }
        });
    }

    private boolean isReadyForSeek() {
        // A seek needs all three: start() called since the last prepare or stop, a video size
        // reported, and a known positive duration.
        return started && hasVideoSize && hasDuration();
    }

    private boolean hasDuration() {
        // A duration of 0, or -1 when none is available, keeps seeks pending.
        return getDuration() > 0;
    }

    private void startInternal() {
        // Calls the platform start directly, so started is left as it is and the pending seek is
        // not checked again.
        super.start();
    }

    @Override
    public void setSubtitleSource(String path) {
        //do nothing
    }

    @Override
    public int getSelectedTrack() {
        return 0;
    }

    @Override
    public void setHeader(String name, String value) {

    }

    @Override
    public PlayerTrackInfo[] getPlayerTrackInfo() throws IllegalStateException {
        return new PlayerTrackInfo[0];
    }

    @Override
    public boolean canPause() {
        // True unless the platform reports -1, so a duration of 0 still counts as pausable here
        // even though hasDuration rejects it. The same holds for both seek checks below.
        return !(super.getDuration() == -1);
    }

    @Override
    public boolean canSeekBackward() {
        return !(super.getDuration() == -1);
    }

    @Override
    public boolean canSeekForward() {
        return !(super.getDuration() == -1);
    }

    @Override
    public void setVideoDimensions(int width, int height) throws IllegalStateException {

    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        completionListener.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
        // The listener's result is returned unchanged to the platform MediaPlayer.
        return errorListener.onError(this, arg1, arg2);
    }

    @Override
    public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
        return infoListener.onInfo(this, arg1, arg2);
    }

    @Override
    public void onSeekComplete(MediaPlayer arg0) {
        seekCompleteListener.onSeekComplete(this);
    }

    @Override
    public void setDataSourceUrl(String path) {

    }

    @Override
    public long getBufferedPosition() {
        // Always -1, because this implementation does not track a buffered position.
        return -1;
    }

    @Override
    public void setSubtitleEnabled(boolean enabled) {
    }
}
