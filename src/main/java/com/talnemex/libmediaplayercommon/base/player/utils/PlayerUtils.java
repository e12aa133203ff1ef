/*
 * Chooses the player type and stream protocol from PrefsStore keys and static state shared across
 * threads. The type resolves in layers: a stored DRM type, a type cached by setPlayerType, the
 * stored regular type, then an integer resource read once. Types 0, 9 and 10 map to the names
 * system, exo and ivi. getStreamProtocol and getDefaultProtocol pick DASH or HLS from the DRM type
 * and the current player type. The rest are helpers for URL checks, surface refresh, debug
 * listeners and stopping and releasing a ProxyMediaPlayer.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talnemex.libdeviceutils.DeviceIdUtils;

import df.PrefsStore;

import player.holder.PlayerDefaults;

import pf.DebugListener;

import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;
import com.talnemex.utils.TvLog;

import base.AppContextHolder;

public class PlayerUtils {

	/**
	 * Lower bound for isTypeSupported; at -1 every non-negative type passes.
	 */
	private static int minPlayerType = -1;
	private static String defaultStreamProtocol = "dash";
	private static boolean customPlayerFlag = false;
	/**
	 * -1 means setPlayerType has not run in this process; once set, getCurrentPlayerType returns
	 * it without reading prefs.
	 */
	private static int cachedPlayerType = -1;
	/**
	 * Lazy cache of the resource default; a negative resource value would be re-read on every
	 * call.
	 */
	private static int resourcePlayerType = -1;
	/**
	 * When true, getCurrentPlayerType prefers the DRM key;
	 * TalneMexMediaPlayerNative.createDelegate sets it back to false after building each delegate.
	 */
	private static boolean drmActive;

	public static synchronized void setDrmActive(boolean isActive) {
		drmActive = isActive;
	}

	public static int getPlayerType() {
        // check prefs first
		int pType = PrefsStore.getInt("player_type_drm__", -1);
		if(pType == -1) {
            pType = getCurrentPlayerType();
        }
        // Clamped to at least 9: a resolved type of 0 becomes 9 (exo), while 10 stays 10.
        return pType < 9? 9 : pType;
    }

    private static int getResourcePlayerType() {
        if(resourcePlayerType < 0) {
            resourcePlayerType = AppContextHolder.getContext().getResources().getInteger(PlayerDefaults.defaultPlayerType);
        }
        return resourcePlayerType;
    }

	private static String buildKeyWithDeviceId(String key) {
		// The device id is appended so each device keeps its own value, e.g. key "k" with id 42
		// gives "k_42".
		return key + "_" + String.valueOf(DeviceIdUtils.getDeviceId(AppContextHolder.getContext()));
	}

	public static synchronized int getCurrentPlayerType() {
		// from DRM player
		if (drmActive) {
			int pType = PrefsStore.getInt("player_type_drm__", -1);
			if(pType == -1) {
				pType = PrefsStore.getInt("player_type__", getResourcePlayerType());
			}
			// Only this DRM branch clamps to 9; the regular path below can return 0.
			return pType < 9? 9 : pType;
		}

		// from regular player
		if(cachedPlayerType != -1)
			return cachedPlayerType;
		return PrefsStore.getInt("player_type__", getResourcePlayerType());
	}

	public static synchronized String getStreamProtocol(String drmType) {
		// Widevine always gets DASH and Verimatrix or ClearKey always get HLS, whatever the player
		// type; any other value, null included, goes to getDefaultProtocol.
		if("widevine".equals(drmType))
			return "dash";

		else if ("verimatrix".equals(drmType) || "clearkey".equals(drmType))
			return "hls";

		return getDefaultProtocol();
	}

    public static boolean isMpdOrYoutubeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) &&
                (url.contains(".mpd") || url.contains("youtube.com"));
    }

    public static boolean isWidevineSupported() {
        // getPlayerType is at least 9, so this needs a resolved type of 9 or less; the per-device
        // flag defaults to true when never stored.
        return getPlayerType() == 9 && PrefsStore.getBoolean(buildKeyWithDeviceId("player_widevine_supported__"), true);
    }

	public static synchronized void setCustomPlayerFlag(boolean addDebugListeners) {
		customPlayerFlag = addDebugListeners;
	}

	public static void addDebugListener(ProxyMediaPlayer player) {
		if (TvLog.isLogEnabled()) {
			player.attachListener(new DebugListener());
		}
	}

	public static boolean refreshSurface(final Context context,
			final SurfaceView surfaceView,
			final SurfaceHolder.Callback surfaceCallback) {

		// Does nothing and returns false unless the context is an Activity that isn't finishing.
		if (context == null || surfaceView == null)
			return false;

		Activity activity = null;
		if (context instanceof Activity) activity = (Activity) context;

		if (null != activity && !activity.isFinishing()) {
			// The work is posted to the UI thread, so true means scheduled, not done.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SurfaceHolder holder = surfaceView.getHolder();

					surfaceView.setVisibility(View.INVISIBLE);
					if (null != surfaceCallback) {
						// Removing before adding keeps the callback registered exactly once even
						// if it was already attached.
						holder.removeCallback(surfaceCallback);
						holder.addCallback(surfaceCallback);
					}
					surfaceView.setVisibility(View.VISIBLE);

					System.gc();
				}
			});

			return true;
		}

		return false;
	}

	public static void releasePlayer(ProxyMediaPlayer player) {
        if(player == null)
            return;
        // Each step has its own try, so a failing stop or reset still lets release run; failures
        // are only logged.
        try {if(player.isPlaying()) player.stop();}
        catch(Throwable t){Log.w("utils", "[np] releasePlayerInstance, on stop: " + t.toString());}
        try{player.reset();}
        catch(Throwable t){Log.w("utils", "[np] releasePlayerInstance, on reset: " + t.toString());}
        try{player.release();}
        catch(Throwable t){Log.w("utils", "[np] releasePlayerInstance, on release: " + t.toString());}
    }

	public static synchronized void setPlayerType(int playerType) {
		// The cached value overrides the stored one for the rest of this process.
		cachedPlayerType = playerType;
		PrefsStore.putInt("player_type__", playerType);
	}

	public static void setDrmPlayerType(int playerType) {
		PrefsStore.putInt("player_type_drm__", playerType);
	}

	public static void setPlayerProxy(String proxy) {
		PrefsStore.putString("player_proxy_", proxy);
	}

	public static int getPlayerInfo() {
		return PrefsStore.getInt("player_info_", 0);
	}

	public static void setPlayerInfo(int info) {
		PrefsStore.putInt("player_info_", info);
	}

	public static String getCurrentPlayerName() {
		return getPlayerNameByType(getCurrentPlayerType());
	}

	public static String getPlayerNameByType(int type) {
		if(type == 0)
			return "system";
		else if(9 == type)
			return "exo";
		else if(10 == type)
			return "ivi";
		else return "unknown(" + type + ")";
	}

	public static int getPlayerRender() {
		return PrefsStore.getInt("player_render_", 0);
	}

	public static void setPlayerRender(int render) {
		PrefsStore.putInt("player_render_", render);
	}

	public static synchronized String getDefaultProtocol() {
        // Types below 9, e.g. 0 (system), always get HLS; 9 and above get defaultStreamProtocol,
        // initially "dash".
        return getCurrentPlayerType()<9? "hls" : defaultStreamProtocol;
	}

	public static synchronized int getMinPlayerType() {
		return minPlayerType;
	}

	public static boolean hasPlayerInfo() {
		return getPlayerInfo() != 0;
	}

	public static synchronized boolean isCustomPlayerFlag() {
		return customPlayerFlag;
	}

	public static synchronized boolean isTypeSupported(int playerType) {
		return (playerType >= minPlayerType);
	}


	public static boolean isStorageUri(String uri) {
		// Matches only this exact string.
		return !TextUtils.isEmpty(uri) && TextUtils.equals(uri, "http://uri.storage");
	}
}
