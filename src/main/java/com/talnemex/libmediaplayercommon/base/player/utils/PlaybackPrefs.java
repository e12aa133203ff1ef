/*
 * Reads and writes playback preferences in PrefsStore: the last chosen bandwidth value and name, a
 * bandwidth limit for the current connection type, and default audio and text track languages. The
 * bandwidth pair lives both in public static fields and in the store. The fields match the store
 * only after loadBandwidth or saveBandwidth has run.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import android.text.TextUtils;

import com.talnemex.connectivity.ConnectionManager;
import com.talnemex.connectivity.ConnectionStatus;

import df.PrefsStore;

import player.holder.TrackLabels;

import base.AppContextHolder;

import java.util.Locale;

/**
 * Player related prefs utility class.
 */
public class PlaybackPrefs {

    /**
     * Holds 0, and bandwidthName holds null, until loadBandwidth or saveBandwidth runs.
     */
    public static int bandwidthValue;
    public static String bandwidthName;

    public static int loadBandwidth() {
        bandwidthValue = PrefsStore.getInt("_bandwidth_value_v1", 0);
        bandwidthName = PrefsStore.getString("_bandwidth_name_v1", null);

        return bandwidthValue;
    }

    public static int getBandwidthLimit() {
        // Any status other than CONNECTED_WIFI, including no connection, reads the GSM key; an
        // unset limit reads as 0.
        return PrefsStore.getInt(ConnectionManager.currentStatus() == ConnectionStatus.CONNECTED_WIFI ? "_bandwidth_wifi_limit" : "_bandwidth_gsm_limit", 0);
    }

    private static String getPreferredLanguage() {
        Locale locale = Locale.getDefault();

        // A non-empty DEFAULT_LANGUAGE resource overrides the device locale, e.g. "en" yields "en"
        // whatever the device language is.
        String defaultLanguage = AppContextHolder.getContext().getString(TrackLabels.DEFAULT_LANGUAGE);
        if (!TextUtils.isEmpty(defaultLanguage)) {
            locale = new Locale(defaultLanguage);
        }

        return locale.getLanguage();
    }

    public static String getAudioTrackLanguage() {
        // The fallback language is computed on every call, even when a stored value exists.
        return PrefsStore.getString("audio_track_default_language", getPreferredLanguage());
    }

    public static void setAudioTrackLanguage(String value) {
        PrefsStore.putString("audio_track_default_language", value);
    }

    public static String getTtTrackLanguage() {
        return PrefsStore.getString("tt_track_default_language", "und");
    }

    public static void setTtTrackLanguage(String value) {
        PrefsStore.putString("tt_track_default_language", value);
    }

    public static void saveBandwidth(int bandwidth, String bandwidthName) {
        PlaybackPrefs.bandwidthValue = bandwidth;
        PlaybackPrefs.bandwidthName = bandwidthName;

        PrefsStore.putInt("_bandwidth_value_v1", bandwidth);
        PrefsStore.putString("_bandwidth_name_v1", bandwidthName);
    }
}
