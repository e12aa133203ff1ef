/*
 * Wraps a lazily created inner IMediaPlayer and stands in for it, so callers can set surfaces,
 * volume, looping, headers and listeners before any real player exists. Settings made early are
 * kept in fields and replayed onto the inner player in configureDelegate, which prepareAsync
 * reaches through createDelegate. The proxy registers itself as every listener of the inner
 * player, reports each event to a MultiPlayerListener whose shared PlaybackState gates positions
 * and start, and then forwards the event to the caller's listener. Pause, resume and seek can also
 * be queued on a single-thread executor, and video size notifications go through a DelayedRunner.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.player.surface.DelayedRunner;
import app.player.surface.MediaSource;
import app.player.surface.MultiPlayerListener;
import player.PlayerBase;
import com.talnemex.utils.TvLog;
import util.FileStats;
import util.UrlUtils;
import playback.PlaybackService;
import playback.PlaybackState;

public class ProxyMediaPlayer extends PlayerBase implements
        IMediaPlayer,
        IMediaPlayer.ErrorListener,
        IMediaPlayer.InfoListener,
        IMediaPlayer.BufferingUpdateListener,
        IMediaPlayer.SeekCompleteListener,
        IMediaPlayer.CompletionListener,
        IMediaPlayer.PreparedListener,
        IMediaPlayer.VideoSizeChangedListener,
        IMediaPlayer.TimedTextListener {
    /**
     * Each DRM constant is the ordinal of the matching DRMType value, so it follows the order in
     * which that enum declares its values.
     */
    public static final int drmNone = DRMType.DRM_TYPE_NONE.ordinal();
    public static final int drmCenc = DRMType.DRM_TYPE_CENC.ordinal();
    public static final int drmWidevine = DRMType.DRM_TYPE_WIDEVINE.ordinal();
    public static final int drmPlayready = DRMType.DRM_TYPE_PLAYREADY.ordinal();
    public static final int drmVmx = DRMType.DRM_TYPE_VMX.ordinal();
    public static final int drmMarlin = DRMType.DRM_TYPE_MARLIN.ordinal();
    public static final int drmClearkey = DRMType.DRM_TYPE_CLEARKEY.ordinal();
    public static final int drmAdobedrm = DRMType.DRM_TYPE_ADOBEDRM.ordinal();

    /**
     * Stays null until prepareAsync creates it, and is null again after release or a failed
     * prepare; most forwarding methods check it first.
     */
    protected IMediaPlayer delegate;

    /**
     * Receives a copy of every playback event; the constructor adds m_playbackState to it, so that
     * state tracks the same events callers see.
     */
    protected final MultiPlayerListener log = new MultiPlayerListener(this);

    /**
     * m_playbackState is declared below, but field initializers run before the constructor body,
     * so it is already non-null when added here.
     */
    public ProxyMediaPlayer() {
        log.addListener(m_playbackState);
        // The default stream configurations are RTSP and HLS, both without DRM.
        streamInfos.add(new StreamConfig(StreamType.STREAM_TYPE_RTSP, DRMType.DRM_TYPE_NONE));
        streamInfos.add(new StreamConfig(StreamType.STREAM_TYPE_HLS, DRMType.DRM_TYPE_NONE));

    }

    private final PlaybackState m_playbackState = new PlaybackState();

    // state
    private float m_volumeLeft = -1;
    private float m_volumeRight = -1;
    /**
     * These fields use -1 to mean "never set", and the boolean settings are stored as 1 or 0, so
     * configureDelegate replays only values that were set.
     */
    private int m_audioStreamType = -1;
    private int m_scalingMode = -1;
    private int m_looping = -1;
    private int m_screenOnWhilePlaying = -1;
    /**
     * Reset to 0 on prepare and updated by buffering callbacks, but getBufferPercentage reads the
     * inner player, not this field.
     */
    private int m_bufferPercentage = 0;

    private SeekCompleteListener m_seekCompleteListener;
    private BufferingUpdateListener m_bufferingListener;
    /**
     * Holds the caller's CompletionListener; onCompletion calls it.
     */
    private CompletionListener m_preparedListener;
    /**
     * Holds the caller's PreparedListener; onPrepared calls it.
     */
    private PreparedListener m_completionListener;
    private ErrorListener m_errorListener;
    private InfoListener m_infoListener;
    private VideoSizeChangedListener m_videoSizeListener;
    private TimedTextListener m_timedTextListener;

    private SurfaceHolder m_surfaceHolder;

    /**
     * Created on the first prepareDataSource call; onError and onVideoSizeChanged use it without a
     * null check.
     */
    protected DelayedRunner rateLimiter;
    protected ArrayList<StreamConfig> streamInfos = new ArrayList<>();
    /**
     * Kept only when setSubtitleSource runs before the inner player exists.
     */
    private String pendingUrl;
    /**
     * Insertion-ordered, so headers are replayed to a new inner player in the order they were last
     * set.
     */
    private final Map<String, String> pendingHeaders = new LinkedHashMap<>();


    protected MediaSource dataSource = null;
    private int drmType = ProxyMediaPlayer.drmNone;
    private Surface surface;
    private SurfaceView surfaceView;
    /**
     * Set by startPauseWorker after a start; the next info, buffering or size event clears it and
     * queues a pause.
     */
    private boolean pauseAfterStart = false;

    /**
     * Lazily created on the first queued job, so pause, resume and seek workers run one at a time,
     * off the caller's thread; release shuts it down and a later submit creates a new one.
     */
    private ScheduledExecutorService executor = null;
    private ScheduledExecutorService getExecutor() {
        if (executor == null) executor = Executors.newSingleThreadScheduledExecutor();
        return executor;
    }

    /**
     * Hands the current MediaSource to the inner player and must run only once delegate is set,
     * because both branches call it.
     */
    protected void prepareDataSource() throws IOException {
        // Any size notification still pending from a previous source is cancelled before the new
        // source is opened.
        if (rateLimiter == null) {
            rateLimiter = new DelayedRunner(0, 2, TimeUnit.SECONDS);
        } else {
            rateLimiter.cancel();
        }

        // Without a source nothing is opened yet; openDataSource supplies one later and calls back
        // here if a delegate exists.
        if (null == dataSource) return;


        String url = dataSource.getUri();
        log.onDataSourceSet(url, dataSource.getSeekPositionMs());
        String scheme = UrlUtils.getScheme(url);
        if (!TextUtils.isEmpty(scheme) && scheme.contentEquals("file")) {
            final String filePrefix = "file:";

            // The prefix is stripped only when the URL starts with it: "file:/sdcard/a.ts" becomes
            // "/sdcard/a.ts", which is then opened as a plain path.
            int fileUrlPos = url.indexOf(filePrefix);
            if (fileUrlPos == 0) {
                url = url.substring(fileUrlPos + filePrefix.length());
            }

            RandomAccessFile f = null;
            try {
                f = new RandomAccessFile(url, "r");
                FileDescriptor fd = f.getFD();
                // The local file is given to the inner player as a read-only file descriptor, not
                // as a URL.
                delegate.setDataSource(fd);

            } catch (Throwable t) {
                // the local file could not be opened or played: delete it and report the failure
                try {
                    if (f != null) {
                        FileStats.close(f);
                        f = null;
                    }
                    // The file is deleted, and the IOException thrown in its place carries no
                    // cause.
                    new File(url).delete();
                    throw new IOException();
                } finally {
                    if (f != null) {
                        FileStats.close(f);
                    }
                }
            }
            // The RandomAccessFile is closed once the descriptor has been handed over.
            FileStats.close(f);

        } else {
            // Any scheme other than "file", including no scheme, goes to the inner player as the
            // MediaSource itself.
            delegate.openDataSource(dataSource);
        }
    }

    /**
     * Stores the source and opens it at once only if an inner player exists; otherwise
     * configureDelegate opens it during prepareAsync.
     */
    @Override
    public void openDataSource(MediaSource source) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
        dataSource = source;
        if (delegate != null) {
            prepareDataSource();
        }
    }

    @Override
    public void setSubtitleSource(String url) {
        if (delegate != null) {
            delegate.setSubtitleSource(url);
        } else {
            // When an inner player exists, the URL is only forwarded and is not kept here.
            pendingUrl = url;
        }
    }

    @Override
    public void setSubtitleEnabled(boolean flag) throws IllegalStateException {
    }

    @Override
    public int getSelectedTrack() {
        // Returns -1 when there is no inner player.
        return (delegate!=null)?delegate.getSelectedTrack():-1;
    }

    @Override
    public void setHeader(String key, String value) {
        if (delegate != null) {
            delegate.setHeader(key, value);

        }
        // Removing the key first moves an updated header to the end of the map, so setting A, B,
        // then A again replays the headers as B, A.
        pendingHeaders.remove(key);
        pendingHeaders.put(key, value);
    }

    @Override
    public PlayerTrackInfo[] getPlayerTrackInfo() throws IllegalStateException {
        // Track info exists only with an inner player; without one this throws instead of
        // returning an empty array.
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.getPlayerTrackInfo();
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        log.onInfo(what, extra);
        // The first info event after a start that asked to pause again triggers the queued pause.
        if (pauseAfterStart) {
            pauseAfterStart = false;
            submitPause();
        }

        // Returns true only when the caller's listener consumes the event.
        if (m_infoListener != null && m_infoListener.onInfo(mp, what, extra))
            return true;
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
        // Drops any pending size notification once an error arrives.
        rateLimiter.cancel();
        log.onError(framework_err, impl_err);
        if (m_errorListener != null) {
            // Errors whose framework code is 201 are logged but never forwarded, and false is
            // returned for them.
            if (framework_err != 201) return m_errorListener.onError(mp, framework_err, impl_err);
        }
        return false;
    }

    @Override
    public void onTimedText(IMediaPlayer mp, String text) {
        if (m_timedTextListener != null) {
            m_timedTextListener.onTimedText(mp, text);
        }
    }
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        log.onSeekComplete();
        if (m_seekCompleteListener != null) {
            m_seekCompleteListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The buffer percentage restarts at 0 for each newly prepared source.
        m_bufferPercentage = 0;
        log.onPrepared();
        if (m_completionListener != null) {
            // The prepared listener receives the proxy, not the inner player, so the caller keeps
            // talking to this object.
            m_completionListener.onPrepared(this);
        }

        // When the selected track is 0 or 10, a synthetic info event (-1202, 0) passes through
        // onInfo, which logs it, may trigger a pending pause and forwards it to the info listener.
        int selectedTrack = getSelectedTrack();
        if (selectedTrack == 0 || selectedTrack == 10) {
            // report a synthetic info event for these selected tracks
            onInfo(mp, -1202, 0);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        m_bufferPercentage = percent;
        log.onBuffering();
        if (m_bufferingListener != null) {
            m_bufferingListener.onBufferingUpdate(mp, percent);
        }
        // Buffering progress also completes a start that asked to pause again.
        if (pauseAfterStart) {
            pauseAfterStart = false;
            submitPause();
        }
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height) {
        log.onSizeChanged(width, height);

        // A size change also completes a start that asked to pause again, even when no size
        // listener is set.
        if (pauseAfterStart) {
            pauseAfterStart = false;
            submitPause();
        }

        if (m_videoSizeListener == null) {
            return;
        }


        // Size changes are posted through rateLimiter rather than delivered at once;
        // notifyVideoSizeChanged checks the listener again because release may clear it before the
        // posted job runs.
        rateLimiter.post(() -> notifyVideoSizeChanged(mp, width, height));
    }

    private void notifyVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        if (m_videoSizeListener != null) {
            m_videoSizeListener.onVideoSizeChanged(mp, width, height);
        }
    }

    @Override
    public int getAudioSessionId() {

        return (delegate != null) ? delegate.getAudioSessionId() : 0;
    }

    @Override
    public boolean canPause() {

        return (delegate != null && delegate.canPause());
    }

    @Override
    public boolean canSeekBackward() {

        return (delegate != null && delegate.canSeekBackward());
    }

    @Override
    public boolean canSeekForward() {

        return (delegate != null && delegate.canSeekForward());
    }

    @Override
    public int getBufferPercentage() {

        return (delegate != null) ? delegate.getBufferPercentage() : 0;
    }

    @Override
    public int getCurrentPosition() {

        // Position, duration and buffered position come from the inner player only after the
        // shared PlaybackState reports prepared; otherwise this returns -1, getDuration returns 0
        // and getBufferedPosition returns -1.
        return (delegate != null && m_playbackState.isPrepared()) ? delegate.getCurrentPosition() : -1;
    }

    @Override
    public int getDuration() {

        return (delegate != null && m_playbackState.isPrepared()) ? delegate.getDuration() : 0;
    }

    @Override
    public long getBufferedPosition() {

        return (delegate != null && m_playbackState.isPrepared()) ? delegate.getBufferedPosition() : -1;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        log.onEnded();
        if (m_preparedListener != null) {
            m_preparedListener.onCompletion(mp);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // Listeners are told about the pause before the null check, so they see it even when this
        // throws.
        log.onPause();
        if (delegate == null) {
            throw new IllegalStateException();
        }
        delegate.pause();
    }

    /**
     * Queues pauseWorker, which pauses only if playback is running and the PlaybackState shows a
     * pause request.
     */
    public void submitPause() {
        TvLog.debug(this,"pauseAsync");
        getExecutor().submit(this.pauseWorker);
    }

    /**
     * Wires a new inner player: the proxy becomes every listener, the stored surface, display and
     * settings are replayed, subtitles and headers are reapplied, and only then is the source
     * opened.
     */
    protected void configureDelegate(IMediaPlayer mp) throws IOException {
        mp.setVideoSizeChangedListener(this);
        mp.setPreparedListener(this);
        mp.setCompletionListener(this);
        mp.setSeekCompleteListener(this);
        mp.setBufferingUpdateListener(this);
        mp.setErrorListener(this);
        mp.setInfoListener(this);
        mp.setTimedTextListener(this);
        // A surface, a SurfaceView and a SurfaceHolder are each replayed when set, in that order.
        if (this.surface != null) {
            mp.setSurface(this.surface);
        }
        if (this.surfaceView != null) {
            mp.setSurfaceView(this.surfaceView);
        }

        if (this.m_surfaceHolder != null) {
            mp.setDisplay(this.m_surfaceHolder);
        }
        // Volume is replayed only when a left volume of 0 or more was stored.
        if (this.m_volumeLeft >= 0) {
            mp.setVolume(this.m_volumeLeft, this.m_volumeRight);
        }
        if (this.m_audioStreamType >= 0) {
            mp.setAudioStreamType(this.m_audioStreamType);
        }
        if (this.m_scalingMode >= 0) {
            mp.setVideoScalingMode(this.m_scalingMode);
        }
        // Stored as 1 or 0, so values above 0 mean true; -1 (never set) is skipped.
        if (this.m_looping >= 0) {
            mp.setLooping(this.m_looping > 0);
        }
        if (this.m_screenOnWhilePlaying >= 0) {
            mp.setScreenOnWhilePlaying(this.m_screenOnWhilePlaying > 0);
        }

        // The subtitle URL is passed even when none was stored.
        mp.setSubtitleSource(pendingUrl);
        for (Map.Entry<String, String> header : pendingHeaders.entrySet()) {
            mp.setHeader(header.getKey(), header.getValue());
        }

        // delegate is assigned before prepareDataSource because that method calls the inner player
        // through this field.
        delegate = mp;

        prepareDataSource();
    }

    /**
     * The MediaSource argument is not used here; the source comes from the dataSource field via
     * configureDelegate.
     */
    protected IMediaPlayer createDelegate(MediaSource dataSource) throws IOException, IllegalStateException {
        final PlayerImpl player = new PlayerImpl();

        configureDelegate(player);

        return player;
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        // The inner player is created only on the first prepare; later prepares reuse it.
        if (delegate == null) {
            delegate = createDelegate(dataSource);
        }
        log.onPrepareAsync();

        try {
            delegate.prepareAsync();
        } catch (Throwable t) {
            // On any failure the inner player is torn down and delegate becomes null, so the next
            // prepareAsync builds a fresh one; the original error is rethrown.
            releaseDelegate();
            throw t;
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        if (delegate != null) {
            delegate.setAudioStreamType(streamtype);
        }
        m_audioStreamType = streamtype;
    }

    /**
     * Raw file descriptors are always rejected here; local files reach the inner player only
     * through openDataSource and prepareDataSource.
     */
    @Override
    public void setDataSource(FileDescriptor fd) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {

        throw new IllegalArgumentException();
    }

    /**
     * dataSource must already be set by openDataSource, because its URI is overwritten here before
     * any forwarding.
     */
    @Override
    public void setDataSourceUrl(String url) throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {

        dataSource.setUri(url);
        if (delegate != null) {
            delegate.setDataSourceUrl(url);
        }
    }

    /**
     * The setting is stored as 1 or 0, even after forwarding, so a later inner player gets it too.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (delegate != null) {
            delegate.setScreenOnWhilePlaying(screenOn);
        }
        m_screenOnWhilePlaying = screenOn ? 1 : 0;
    }

    @Override
    public void setVideoScalingMode(int mode) {
        if (delegate != null) {
            delegate.setVideoScalingMode(mode);
        }

        m_scalingMode = mode;
    }

    /**
     * Volume is stored only while no inner player exists; once one exists it is forwarded and not
     * stored.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (delegate != null) {
            delegate.setVolume(leftVolume, rightVolume);
        } else {
            this.m_volumeLeft = leftVolume;
            this.m_volumeRight = rightVolume;
        }
    }

    /**
     * A null listener is ignored.
     */
    public void attachListener(PlaybackService lisenter) {
        if (lisenter == null)
            return;
        log.addListener(lisenter);
    }

    public void detachListener(PlaybackService lisenter) {
        if (lisenter == null)
            return;
        log.removeListener(lisenter);
    }

    /**
     * Removes every listener from the log, including the PlaybackState added in the constructor.
     */
    public void clearListeners() {

        log.clearListeners();
    }

    @Override
    public void setSeekCompleteListener(SeekCompleteListener listener) {

        this.m_seekCompleteListener = listener;
    }

    /**
     * Stored in m_preparedListener, which onCompletion uses.
     */
    @Override
    public void setCompletionListener(CompletionListener listener) {

        this.m_preparedListener = listener;
    }

    @Override
    public void setBufferingUpdateListener(BufferingUpdateListener listener) {

        this.m_bufferingListener = listener;
    }

    @Override
    public void setErrorListener(ErrorListener listener) {

        this.m_errorListener = listener;
    }

    /**
     * Stored in m_completionListener, which onPrepared uses.
     */
    @Override
    public void setPreparedListener(PreparedListener listener) {

        this.m_completionListener = listener;
    }

    @Override
    public void setInfoListener(InfoListener listener) {

        this.m_infoListener = listener;
    }

    @Override
    public void setVideoSizeChangedListener(VideoSizeChangedListener listener) {

        this.m_videoSizeListener = listener;
    }

    @Override
    public void setTimedTextListener(TimedTextListener listener) {
        m_timedTextListener = listener;
    }

    @Override
    public void setLooping(boolean looping) {
        if (delegate != null)
            delegate.setLooping(looping);
        m_looping = looping ? 1 : 0;
    }

    /**
     * The surface is kept so a later inner player receives it in configureDelegate.
     */
    @Override
    public void setSurface(Surface surface) {
        if (delegate != null)
            delegate.setSurface(surface);
        this.surface = surface;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (delegate != null) {
            delegate.setDisplay(surfaceHolder);
        }
        this.m_surfaceHolder = surfaceHolder;
    }

    @Override
    public void setSurfaceView(SurfaceView sv){
        surfaceView = sv;
        if (delegate != null)
            delegate.setSurfaceView(surfaceView);
    }


    @Override
    public void setVideoDimensions(int width, int height) throws IllegalStateException {

    }

    /**
     * This calls this object's own stop and reset, but releases only the delegate, so the
     * executor and every listener are kept. Each step's failure is ignored so
     * that delegate always ends up null.
     */
    private void releaseDelegate() {
        // Without an inner player there is nothing to release.
        if (delegate == null)
            return;
        try {
            if (isPlaying())
                stop();
        } catch (Throwable t) {
        }
        try {
            reset();
        } catch (Throwable t) {
        }

        try {
            delegate.release();
        } catch (Throwable t) {
        }

        delegate = null;
    }

    /**
     * Shuts down the executor, drops pending size notifications, tells listeners about the
     * release, then clears them and the caller's listener fields before releasing the inner
     * player.
     */
    @Override
    public void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }


        if (rateLimiter != null) {
            rateLimiter.cancel();
        }

        // onReleased is sent before clearListeners, so the registered listeners still receive it.
        log.onReleased();
        clearListeners();
        m_completionListener = null;
        m_bufferingListener = null;
        m_preparedListener = null;
        m_seekCompleteListener = null;
        m_errorListener = null;
        m_infoListener = null;
        m_videoSizeListener = null;

        if (delegate != null) {
            delegate.release();
            delegate = null;
        }
    }

    /**
     * Listeners hear about the reset even when no inner player exists, and in that case nothing
     * throws.
     */
    @Override
    public void reset() {
        log.onReset();
        if (delegate != null)
            delegate.reset();
    }

    /**
     * Throws without an inner player; the seek is logged before being forwarded.
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if (delegate == null) {
            throw new IllegalStateException();
        }
        TvLog.debugArgs(this, "seek to: ", msec);
        log.onSeekTo(msec);
        delegate.seekTo(msec);
    }

    @Override
    public void start() throws IllegalStateException {
        // start does nothing unless the PlaybackState reports a start.
        if (!m_playbackState.isStarted()) {
            return;
        }
        // A finished stream is first sought to 0 so that start plays it again; if that seek fails,
        // the error is only logged.
        if (isCompleted()) {
            TvLog.debug(this, "start on completed video. Try to set 0.");
            try {
                seekTo(0);
            } catch (IllegalStateException ex) {
                TvLog.debug(this, "Error on setting video progress to 0");
            }
        }
        if (delegate == null) {
            throw new IllegalStateException();
        }

        delegate.start();
        log.onPlay();
        // A normal start cancels any earlier request to pause after starting.
        pauseAfterStart = false;
    }

    @Override
    public void stop() throws IllegalStateException {
        // As with pause, listeners see the stop before the null check.
        log.onStop();
        if (delegate == null) {
            throw new IllegalStateException();
        }
        delegate.stop();
    }


    @Override
    public boolean isPlaying() {

        return this.delegate != null && delegate.isPlaying();
    }

    public void setRequestHeaderIgnored(String name, String value) throws IllegalStateException {
    }


    /**
     * Always returns null.
     */
    public String getUserAgent() {
        return null;
    }

    public String getDataSourceUrl() {
        return dataSource != null ? dataSource.getUri() : null;
    }

    /**
     * Both checks read the shared PlaybackState, not the inner player.
     */
    public boolean isCompleted() {
        return m_playbackState.isCompleted();
    }

    public boolean isStarted() {
        return m_playbackState.isStarted();
    }


    /**
     * The checks run on the executor thread when the job runs, so a pause request cleared after
     * queueing is respected; errors are only logged.
     */
    protected final Runnable pauseWorker = new Runnable() {
        @Override
        public void run() {
            TvLog.debugArgs(this, "m_pauseWorker.run() ", isPlaying(), ",", m_playbackState.isPauseRequested());
            try {
                if (isPlaying() && m_playbackState.isPauseRequested())
                    pause();
            } catch (Throwable t) {
                TvLog.errorWithThrowable(this, t);
            }

        }
    };

    /**
     * Sets pauseAfterStart only after start returns, so the next info, buffering or size event
     * pauses again.
     */
    protected final Runnable startPauseWorker = new Runnable() {
        @Override
        public void run() {
            TvLog.debug(this, "m_startPauseWorker.run() ");
            try {
                start();
                pauseAfterStart = true;

            } catch (Throwable t) {
                TvLog.errorWithThrowable(this, t);
            }

        }
    };

    /**
     * Starts only when the stream never started or is paused; other states are left alone, and
     * errors are logged.
     */
    protected final Runnable resumeWorker = new Runnable() {
        @Override
        public void run() {
            TvLog.debugArgs(this, "m_resumeWorker.run() streamNotStarted:", m_playbackState.isStreamNotStarted(), ", isStreamPaused:" + m_playbackState.isStreamPaused());
            try {
                if (m_playbackState.isStreamNotStarted() || m_playbackState.isStreamPaused()) {
                    start();
                }
            } catch (Throwable t) {
                TvLog.error(this, "[np] mResumeWorker: " + t);
            }

        }
    };

    /**
     * Queues resumeWorker on the same executor as pause and seek jobs, so they run in the order
     * submitted.
     */
    public void submitResume() {
        TvLog.debug(this, "resumeAsync");
        getExecutor().submit(resumeWorker);
    }

    /**
     * Holds the newest requested seek, or -1 when none is pending; volatile so the executor thread
     * sees updates from callers.
     */
    protected volatile int pendingSeekPosition = -1;
    /**
     * Inside this Runnable "this" is seekWorker itself, the same monitor seekAsync locks.
     */
    private final Runnable seekWorker = new Runnable() {
        @Override
        public void run() {
            TvLog.debugArgs(this, "m_seekWorker.run() called, m_seekTo = ", pendingSeekPosition);
            try {
                // Read once, so the seek and the later compare use the same value.
                final int position = pendingSeekPosition;
                // Example: seekAsync(5000) then seekAsync(9000) before the worker runs; the first
                // job seeks to 9000 and clears it, and the second sees -1 and does nothing. If
                // 9000 arrives during the 5000 seek, the compare fails and the second job seeks to
                // 9000.
                if (position != -1) {
                    seekTo(position);
                    // The pending position is cleared only after a successful seek and only if no
                    // newer position arrived, so it stays set for the next queued worker otherwise.
                    synchronized (this) {
                        if (pendingSeekPosition == position) pendingSeekPosition = -1;
                    }
                }
            } catch (Throwable t) {
                TvLog.errorWithThrowable(this, t);
            }

        }
    };

    public void seekAsync(final int msec) {
        TvLog.debugArgs(this, "onSeekTo, pos = ", msec);
        // Negative positions are ignored, because -1 means "no pending seek".
        if (msec < 0) return;
        synchronized (seekWorker) {
            pendingSeekPosition = msec;
        }
        // One job is queued for each request, but only the newest position is sought.
        getExecutor().submit(seekWorker);
    }

}
