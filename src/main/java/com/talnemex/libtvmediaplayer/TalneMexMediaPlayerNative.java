/*
 * A ProxyMediaPlayer subclass that picks and builds the real player delegate for each source and
 * forwards some calls to it. createDelegate resolves a player type from PlayerUtils, the URL and
 * the source kind, then builds the registered ivi or exo class, or falls back to PlayerImpl.
 * prepareDataSource hands the delegate either a file descriptor for file URIs or the MediaSource
 * plus seek position. onError attaches recent logcat output to a report unless subtitles were
 * configured. Subtitle state set before a delegate exists is applied to each new delegate.
 */
package com.talnemex.libtvmediaplayer;

import android.text.TextUtils;

import com.talnemex.libbugsnag.BugsnagBase;
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.PlayerImpl;
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;
import com.talnemex.utils.TvLog;

import app.player.surface.DelayedRunner;
import app.player.surface.IviSource;
import app.player.surface.MediaSource;

import app.storage.FileStats;
import util.UrlUtils;

import sf.LogcatCollector;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

public class TalneMexMediaPlayerNative extends ProxyMediaPlayer {

    protected boolean subtitleEnabled = false;
    private boolean subtitleConfigured = false;
    private String userAgent;
    /**
     * While null, createDelegate never takes the ivi branch.
     */
    private static Class iviPlayerClass = null;
    private static Class exoPlayerClass = null;
    /**
     * Prints the last 1000 log lines with timestamps and exits.
     */
    public final static String LOGCAT_COMMAND[] = {"logcat", "-t", "1000", "-v", "time",
    "brief"};//logcat -t 1000 -v time brief

    private LogcatCollector logcatCollector = new LogcatCollector();

    public TalneMexMediaPlayerNative() {
        super();
        // The parent's stream configs are replaced by HLS with DRM_TYPE_VMX and DASH without DRM.
        streamInfos.clear();
        streamInfos.add(new IMediaPlayer.StreamConfig(IMediaPlayer.StreamType.STREAM_TYPE_HLS, IMediaPlayer.DRMType.DRM_TYPE_VMX));
        streamInfos.add(new IMediaPlayer.StreamConfig(IMediaPlayer.StreamType.STREAM_TYPE_MPEG_DASH, IMediaPlayer.DRMType.DRM_TYPE_NONE));
    }

    private static IMediaPlayer createExoPlayer() {
        try{
            // Any failure, a null class included, is logged and PlayerImpl is returned, so callers
            // always get a player.
            return (IMediaPlayer)exoPlayerClass.newInstance();
        } catch (Throwable t) {
            TvLog.errorTagged("exo", "[np] createExoPlayer with error: " + t);
        }
        return new PlayerImpl();
    }

    private static IMediaPlayer createIviPlayer() {
        try{
            return (IMediaPlayer)iviPlayerClass.newInstance();
        } catch (Throwable t) {
            TvLog.errorTagged("ivi", "[np] createIviPlayer with error: " + t);
        }
        return new PlayerImpl();
    }

    @Override
    public void setRequestHeaderIgnored(String param, String value) throws IllegalStateException {
        IMediaPlayer current = this.delegate;
        if (current==null)
            throw new IllegalStateException();

        current.setHeader(param, value);
    }

    @Override
    protected void prepareDataSource() throws IOException {
        // Built once per instance and cancelled afterwards, so delayed work queued for an earlier
        // source doesn't run against the new one.
        if (this.rateLimiter == null) {
            this.rateLimiter = new DelayedRunner(0L, 2L, TimeUnit.SECONDS);
        } else {
            this.rateLimiter.cancel();
        }
        String uri = getDataSourceUrl();

        log.onDataSourceSet(uri, this.dataSource.getSeekPositionMs());
        // The source is logged even with no delegate, but nothing else is set up.
        if (this.delegate == null) {
            return;
        }
        logcatCollector.setSource(uri);

        String scheme = UrlUtils.getScheme(uri);
        if (!TextUtils.isEmpty(scheme) && scheme.contentEquals("file")) {
            // strip the "file:" prefix to get a plain path
            int fileIndex = uri.indexOf("file:");
            if (fileIndex == 0) {
                uri = uri.substring(fileIndex + "file:".length());
            }

            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(uri, "r");
                // The file is closed in finally as soon as this returns, so the delegate must take
                // what it needs from the descriptor during the call.
                this.delegate.setDataSource(file.getFD());
            } catch (Throwable t) {
                // On failure the handle is closed and nulled so finally won't close it twice, and
                // IOException is thrown with the original cause.
                if (file != null) {
                    FileStats.closeQuietly(file);
                    file = null;
                }
                throw new IOException(t);
            } finally {
                if (file != null) {
                    FileStats.closeQuietly(file);
                }
            }
        } else {
            // Seeking before opening lets playback start at the stored position.
            this.delegate.seekTo(this.dataSource.getSeekPositionMs());
            this.delegate.openDataSource(this.dataSource);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        TvLog.errorArgs(this, "[np] onError, what: ", what, " extra: ", extra);
        // Once setSubtitleEnabled has been called, errors skip logcat collection and always return
        // true, whatever the parent returns.
        if( isSubtitleConfigured() ) {
            super.onError(mp, what, extra);
            return true;
        }

        StringBuilder builder = TvLog.runCommand(new StringBuilder(200), LOGCAT_COMMAND);
        // The header goes in front of the logcat output before it is passed to the collector.
        builder.insert(0, "\n[LOGCAT]\n");
        logcatCollector.appendReport(what, extra, builder, false);

        return super.onError(mp, what, extra);
    }


    @Override
    public void setVideoDimensions(int width, int height) throws IllegalStateException {
        IMediaPlayer current = this.delegate;
        if (current==null)
            throw new IllegalStateException();
        current.setVideoDimensions(width, height);
    }


    @Override
    protected IMediaPlayer createDelegate(MediaSource source) throws IOException, IllegalStateException {

        if (source == null) {
            throw new IllegalStateException();
        }


        int pType = PlayerUtils.getCurrentPlayerType();

        // With no exo class registered, the type drops to 0 and is persisted, so later calls also
        // see 0.
        if(pType == 9) {
            if(null == exoPlayerClass) {
                TvLog.warn(this, "[np] not found Exo player");
                PlayerUtils.setPlayerType(0);
                pType = 0;
            }
        }

        String url = getDataSourceUrl();
        if(PlayerUtils.isMpdOrYoutubeUrl(url)) {
            // getPlayerType is clamped to at least 9, so MPD or YouTube URLs usually reach the exo
            // branch even after the drop to 0 above.
            pType = PlayerUtils.getPlayerType();
        }
        if(PlayerUtils.isStorageUri(url)) {
            // A storage URI forces exo and overrides the choices above.
            pType = 9;
        }

        String licenseServer = null;
        if(this.dataSource != null)
            licenseServer = this.dataSource.getDrmKey();
        if(licenseServer != null) {
            TvLog.debug(this,"[np] license server: "+licenseServer);
        }

        TvLog.verboseArgs(this, "[np] createNewPlayer, type: ", pType, " dataSource: ", url, " playback position: ", pendingSeekPosition);

        IMediaPlayer current;

        // An IviSource with a registered ivi class beats any type choice.
        if(source instanceof IviSource && null != iviPlayerClass) {
            current = createIviPlayer();
        }
        else if(pType == 9) {
            if(null != exoPlayerClass) {
                current = createExoPlayer();
            } else {
                current = new PlayerImpl();
            }
        }
        else {
            current = new PlayerImpl();
        }

        TvLog.verboseArgs(this, "[np] Player created - ", current);

        configureDelegate(current);
        current.setInfoListener(this);

        // Later getCurrentPlayerType calls read the regular type until DRM is set active again.
        PlayerUtils.setDrmActive(false);

        // Applied only if explicitly set; otherwise the delegate keeps its own default.
        if( isSubtitleConfigured() )
            current.setSubtitleEnabled(this.subtitleEnabled);
        return current;
    }


    private void clearState() {
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return super.onInfo(mp, what, extra);
    }



    /**
     * @return userAgent
     */
    @Override
    public String getUserAgent() {
        if(this.userAgent != null)
            return this.userAgent;

        if (TextUtils.isEmpty(this.userAgent)) {
            // The report uses ignoreFilter true at INFO severity; the error's class name also
            // passes reportError's "mediaplayer" check.
            LibraryInit.reportError(new VCASGenerationError(), "null", BugsnagBase.Severity.INFO, true);
        }

        return this.userAgent;
    }


    private static class VCASGenerationError extends Exception { }




    /**
     * Sets the exo player class used to create exo delegates.
     * @param clazz exo player class
     */
    public static void setExoPlayerClass(Class clazz) {
        exoPlayerClass = clazz;
    }

    @Override
    public void release() {
        clearState();
        // Collected logcat data is cleared before the parent releases the delegate.
        logcatCollector.clear();
        super.release();
    }

    public boolean isSubtitleConfigured() {
        return subtitleConfigured;
    }

    @Override
    public void setSubtitleEnabled(boolean enabled) throws IllegalStateException {
        // Only records the choice; it reaches a delegate in the next createDelegate and from now
        // on changes how onError behaves.
        subtitleConfigured = true;
        subtitleEnabled = enabled;
    }
}
