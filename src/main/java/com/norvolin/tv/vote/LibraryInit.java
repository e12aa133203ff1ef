/*
 * When a boolean resource flag is on, this receiver builds a VoteTracker whose counters and
 * thresholds live in persisted preferences, with each threshold's default read from an integer
 * resource. It clears the counters whenever the installed version code differs from the stored
 * one. It then hands the tracker to the UserVoteHelper singleton and adds an
 * AppLaunchActivityCallback listener to FirstInitializer. Finally it registers a "vote" search
 * command that zeroes the counters and most thresholds. When the flag is off, nothing is created
 * or registered.
 */
package com.norvolin.tv.vote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.talnemex.tools.preferences.BasePreference;
import com.talnemex.tools.preferences.BooleanPreference;
import com.talnemex.tools.preferences.IntPreference;

import uservote.AppLaunchActivityCallback;
import uservote.UserVoteHelper;
import uservote.VoteDimenIds;
import uservote.VoteLayoutIds;
import uservote.VoteTracker;

import app.lifecycle.FirstInitializer;
import commands.SearchCommandRouter;
import handlers.CommandHandler;
import util.PackageUtils;

public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Resources res = context.getResources();

        // Everything below depends on this boolean resource, so builds or resource qualifiers that
        // set it to false skip the whole setup. Resources.getBoolean throws NotFoundException if
        // the id is missing.
        if (res.getBoolean(VoteDimenIds.voteDimenResId)) {
            // Declared final because the anonymous command handler further down captures it and
            // keeps using this same tracker instance.
            final VoteTracker voteTracker = new VoteTracker();
            // These three keys hold running state (launch count, watch count, voted flag), while
            // the keys set next hold the limits compared against them.
            voteTracker.setLaunchCount(new IntPreference("pref_launch_count"));
            voteTracker.setWatchCompleteCountPreference(new IntPreference("pref_watch_count"));
            voteTracker.setHasVotedPreference(new BooleanPreference("pref_vote_shown"));

            // The second IntPreference argument comes from an integer resource, so each
            // threshold's starting value can be changed per build without touching code.
            voteTracker.setLaunchThresholdPreference(
                    new IntPreference("pref_required_launch_count", res.getInteger(VoteLayoutIds.voteMessageResId)));
            voteTracker.setWatchCompleteThresholdPreference(
                    new IntPreference("pref_required_watch_count", res.getInteger(VoteLayoutIds.voteSecondaryResId)));
            voteTracker.setSingleWatchSecondsThresholdPreference(
                    new IntPreference("pref_watch_seconds_to_count", res.getInteger(VoteLayoutIds.voteTitleResId)));
            voteTracker.setVoteWatchSecondsThresholdPreference(
                    new IntPreference("pref_watch_seconds_to_notify", res.getInteger(VoteLayoutIds.voteButtonResId)));

            // The Wi-Fi requirement defaults to true here, unlike the thresholds, which take their
            // defaults from resources.
            voteTracker.setRequireStableWifiPreference(new BooleanPreference("pref_is_wifi_required_to_notify", true));

            // Counters start over whenever the installed version changes
            BasePreference<Integer> mAppLastVersion = new IntPreference("pref_last_version");
            int versionCode = PackageUtils.getVersionCode(context);
            // The test is inequality, not greater-than, so a downgrade also triggers a reset.
            // Example: stored 41 and installed 42 means the counters are cleared and 42 is stored;
            // on the next launch 42 equals 42, so nothing happens.
            if (mAppLastVersion.getValue().intValue() != versionCode) {
                // The counters are reset before the new version is saved, so if the reset throws,
                // the old version stays stored and the next receive tries again.
                voteTracker.resetCounters();
                mAppLastVersion.setValue(versionCode);
            }

            // Attached only after thresholds are set and any reset is done, so the helper gets a
            // fully configured tracker.
            UserVoteHelper.getInstance().attachVoteTracker(voteTracker);
            FirstInitializer.addListener(new AppLaunchActivityCallback());

            // The handler ignores its command string. It resets the counters and sets the
            // watch-complete, launch and vote-watch-seconds thresholds to 0, leaving the
            // single-watch-seconds threshold and the Wi-Fi requirement unchanged.
            SearchCommandRouter.getInstance().register("vote", new CommandHandler() {
                @Override
                public void onCommand(String command) {
                    voteTracker.resetCounters();
                    voteTracker.setWatchCompleteThreshold(0);
                    voteTracker.setLaunchThreshold(0);
                    voteTracker.setVoteWatchSecondsThreshold(0);
                }
            });
        }
    }
}
