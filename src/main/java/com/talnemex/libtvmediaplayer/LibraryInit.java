/*
 * A broadcast receiver that sets up the media player library. It registers two Bugsnag sections,
 * player_type and drm_player_type, installs TalneMexMediaPlayerNative as the PlayerProvider class,
 * falling back to ProxyMediaPlayer if that throws, and makes sure the private "files" directory
 * exists. reportError is a static helper that forwards to Bugsnag only throwables whose text
 * mentions "mediaplayer".
 */
package com.talnemex.libtvmediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnemex.libbugsnag.BugsnagBase;
import com.talnemex.libbugsnag.BugsnagHolder;
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;
import com.talnemex.utils.TvLog;

import player.holder.PlayerProvider;

import base.AppContextHolder;

import java.io.File;

/**
 * Library setup for bugsnag callbacks
 */
public class LibraryInit extends BroadcastReceiver {



	private void registerBugsnagTypes() {
		BugsnagHolder.addCallback(new BugsnagBase.Section("player_type") {

		});

		BugsnagHolder.addCallback(new BugsnagBase.Section("drm_player_type") {
		});
	}

	public static void reportError(Throwable throwable, String context, BugsnagBase.Severity severity, boolean ignoreFilter) {
		if(throwable == null) return;
		String exceptionStr = throwable.toString();
		// The case-sensitive match covers the class name, e.g. TalneMexMediaPlayerNative's
		// VCASGenerationError passes because its package contains "libtvmediaplayer", while a bare
		// java.io.IOException is dropped.
		if(!TextUtils.isEmpty(exceptionStr) && exceptionStr.contains("mediaplayer")) {
			// ignoreFilter picks notifyError over notifyFiltered.
			if(ignoreFilter) {
				BugsnagHolder.notifyError(throwable, context, severity);
			} else {
				BugsnagHolder.notifyFiltered(throwable, context, severity);
			}
		}
	}

    private void ensureFilesDir(){
		// Mode 0 is Context.MODE_PRIVATE; getDir returns a directory whose name has an "app_"
		// prefix.
		File filesDir = AppContextHolder.getContext().getDir( "files",  0 );
		if(!filesDir.exists())
			filesDir.mkdirs();


		TvLog.debug(this,"Player internal folder is "+filesDir.getAbsolutePath());
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		TvLog.debugTagged("TvMediaPlayer", ">>onReceive");
		registerBugsnagTypes();

		// set the default player
		try {
			// Throwable is caught so that errors while loading the class fall through to the
			// fallback.
			PlayerProvider.setPlayerClass(TalneMexMediaPlayerNative.class);
		} catch (Throwable t) {
			TvLog.errorWithThrowable(this, t);

			// fall back to the base proxy player
			PlayerProvider.setPlayerClass(ProxyMediaPlayer.class);
		}

        ensureFilesDir();

		TvLog.debugTagged("TvMediaPlayer", "<<onReceive");
	}
}
