/*
 * Debug-logging player listener. The constructor passes a StateLogger to the base class, so each
 * lifecycle callback handled there is logged as a from/to transition with the time since the
 * previous one. Error, info, buffering, size, seek and data-source events are also logged with
 * padded names and codes. setPlayer must be called before onPrepared, because onPrepared logs the
 * stored player's selected track.
 */
package media.player;

import android.text.TextUtils;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.utils.TvLog;

public class LoggingMediaPlayer extends StateNotifyingListener {
    private static final String ZERO_PAD = String.valueOf(0);

    private static final String TAG = "MediaPlayerLogger";

    private IMediaPlayer player;

    private static final class StateLogger implements StateChangeListener {
        /**
         * Set at construction, so the first logged interval is measured from when the listener was
         * created.
         */
        private long lastChangeTime = System.currentTimeMillis();
        /**
         * -1 until the first change, which toString shows with the default label.
         */
        private int state = -1;

        @Override
        public void onStateChanged(int lastState, int newState) {
            state = newState;
            long changeTime = System.currentTimeMillis();
            long dT = changeTime - lastChangeTime;
            lastChangeTime = changeTime;

            TvLog.debugArgs(TAG + "State", "on state changed: from ", stateName(lastState), " to ", stateName(newState), ". (ms)", dT);
        }

        private static final String stateName(int state) {
            // Codes match what StateNotifyingListener sends, from 0 for reset to 9 for error.
            // Labels are padded so the log columns line up.
            switch (state) {
                case 0:
                    return "Idle       ";
                case 1:
                    return "Initialized";
                case 2:
                    return "Preparing  ";
                case 3:
                    return "Prepared   ";
                case 4:
                    return "Started    ";
                case 5:
                    return "Stopped    ";
                case 6:
                    return "Paused     ";
                case 7:
                    return "Playback completed";
                case 8:
                    return "End        ";
                case 9:
                    return "Error      ";
                default:
                    return "Uknown     ";
            }
        }

        @Override
        public String toString() {
            return "State - " + stateName(state);
        }
    }

    public LoggingMediaPlayer() {
        super(new StateLogger());
    }

    // Right-aligned decimal code followed by its zero-padded hex form
    private static String formatCode(int code) {
        StringBuilder b = new StringBuilder();
        String str = String.valueOf(code);
        // The decimal part is padded to width 5; for example, 701 gives "  701 - 0x02BD".
        for (int i = 0, pad = 5 - str.length(); i < pad; ++i) {
            b.append(" ");
        }
        b.append(str).append(" - 0x");
        // Negative codes produce 8 hex digits, so no zeros are added; -1004 gives "-1004 -
        // 0xFFFFFC14".
        str = Integer.toHexString(code);
        for (int i = 0, pad = 4 - str.length(); i < pad; ++i) {
            b.append(ZERO_PAD);
        }
        b.append(str.toUpperCase());
        return b.toString();
    }

    private static String errorName(int what) {
        switch (what) {
            case 1:
                return "UNKNOWN        ";
            case 100:
                return "SERVER_DIED    ";
            case 201:
                return "CODEC_FAILED   ";
            case -1004:
                return "ERROR_IO       ";
            case -1007:
                return "MALFORMED      ";
            case -1010:
                return "UNSUPPORTED    ";
            case -110:
                return "TIMED_OUT      ";
            case -2001:
                return "DEV_PROVISION  ";
            case -2002:
                return "DEV_NOT_SECURED";
            case -1301:
                return "DEV_DEC_LAGG   ";
            // An unlisted code gets a blank label of the same width, so the code column still
            // lines up.
            default:
                return "               ";
        }
    }

    private static String infoName(int what) {
        switch (what) {
            case 1:
                return "UNKNOWN            ";
            case -1301:
                return "DEVICE_DECODER_LAGGING";
            case 700:
                return "V_TRACK_LAGGING    ";
            case 3:
                return "V_RENDERING_START  ";
            case 701:
                return "BUFFERING_START    ";
            case 702:
                return "BUFFERING_END      ";
            case 703:
                return "NETWORK_BANDWIDTH  ";
            case 800:
                return "BAD_INTERLEAVING   ";
            case 801:
                return "NOT_SEEKABLE       ";
            case 802:
                return "METADATA_UPDATE    ";
            default:
                return "                   ";
        }
    }

    private static final void logPlayerType(IMediaPlayer player) {
        TvLog.debugArgs(TAG, "Player type: ", player.getSelectedTrack());
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // super records the Prepared transition first, then the selected track is logged.
        logPlayerType(player);
    }

    @Override
    public void onError(int what, int extra) {
        // Logged before super, so the error text appears ahead of the Error transition in the log.
        TvLog.debugArgs(TAG, "on error. what(", errorName(what), ";", formatCode(what), "). extra(", formatCode(extra), ")");
        super.onError(what, extra);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        String pStr = String.valueOf(percent);
        // The percent is right-aligned to width 3: 5 gives "  5", 42 gives " 42" and 100 stays
        // "100".
        String pad = percent < 10 ? "  " + pStr :
                     percent < 100 ? " " + pStr : pStr;
        TvLog.debugArgs(TAG, "on buffering complete( -", pad, "%");
    }

    @Override
    public void setPlayer(IMediaPlayer player) {
        super.setPlayer(player);
        // The inherited setPlayer does nothing, so this field is the only stored reference to the
        // player.
        this.player = player;
    }

    @Override
    public void onSeekComplete() {
        TvLog.debugTagged(TAG, "on seek complete");
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        TvLog.debugArgs(TAG, "on video size changed. ", width, " X ", height);
    }

    @Override
    public void onInfo(int what, int extra) {
        TvLog.debugArgs(TAG, "on info.  what(", infoName(what), ";", formatCode(what), "). extra(", formatCode(extra), ")");
    }

    @Override
    public void onSetDataSource(String path, int seekTo) {
        // The call is logged even when path is empty; in that case the Initialized state is not
        // reported below.
        TvLog.debugArgs(TAG, "on set data source(seek to ", seekTo, ") path - ", path);
        // Do not report empty path.
        if (!TextUtils.isEmpty(path)) {
            super.onSetDataSource(path, seekTo);
        }
    }
}
