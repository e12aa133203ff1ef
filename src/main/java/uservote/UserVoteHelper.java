/*
 * Process-wide entry point to vote tracking. App launches, finished watches and the user's vote
 * are forwarded to the attached VoteTracker, and the tracker calls back onShowVote, which sends a
 * local broadcast for the vote prompt. Every call does nothing until attachVoteTracker has run.
 * updateVoteCounters pushes thresholds into the tracker and restarts its counts for a newer
 * revision.
 */
package uservote;

import android.content.Intent;

import com.talnemex.tools.preferences.IntPreference;
import com.talnemex.utils.LocalBroadcastManager;
import com.talnemex.utils.TvLog;

public class UserVoteHelper implements VoteListener {
    /**
     * Persisted highest revision seen, so counters reset once per new revision rather than on
     * every update.
     */
    private static final IntPreference lastUsedRevisionPreference;
    private static UserVoteHelper instance;
    private VoteTracker voteTracker;

    /**
     * Created lazily on the first call and then kept in the static field.
     */
    public static UserVoteHelper getInstance() {
        if (instance == null) {
            instance = new UserVoteHelper();
        }
        return instance;
    }

    static {
        lastUsedRevisionPreference = new IntPreference("pref_last_used_revision_to_vote");
    }

    private UserVoteHelper() {

    }

    @Override
    public void onShowVote() {
        if (voteTracker != null) {
            LocalBroadcastManager.requireInstance().sendBroadcast(new Intent("UserVoteHelper.action_show_vote_for_us"));
        }
    }

    public void updateVoteCounters(int revision,int launchCountThreshold,
                                   int watchCompleteCountThreshold,
                                   int singleWatchSecondsThreshold,
                                   int voteWatchSecondsThreshold,
                                   boolean requireStableWifi) {

        final VoteTracker voteTracker = this.voteTracker;
        if(voteTracker!=null){
            voteTracker.setLaunchThreshold(launchCountThreshold);
            voteTracker.setWatchCompleteThreshold(watchCompleteCountThreshold);
            voteTracker.setSingleWatchSecondsThreshold(singleWatchSecondsThreshold);
            voteTracker.setVoteWatchSecondsThreshold(voteWatchSecondsThreshold);
            voteTracker.setRequireStableWifi(requireStableWifi);

            // a newer revision starts the counting over
            if(lastUsedRevisionPreference.getValue()<revision){
                lastUsedRevisionPreference.setValue(revision);
                voteTracker.resetCounters();
            }
        }
    }

    /**
     * tracker must be non-null because it is dereferenced at once; registering this as listener
     * routes the tracker's show requests to onShowVote.
     */
    public void attachVoteTracker(VoteTracker tracker) {
        this.voteTracker = tracker;
        this.voteTracker.setVoteListener(this);
    }

    public void onAppLaunched() {
        if (voteTracker != null) {
            TvLog.debug(this, "onAppLaunched");
            voteTracker.onAppLaunched();
        }
    }

    public void onVoteGiven() {
        if (voteTracker != null) {
            voteTracker.markVoted();
        }
    }

    public void onWatchComplete(VoteCondition playerWatchInfo) {
        if (voteTracker != null) {
            TvLog.debugArgs(this, "onWatchComplete:", playerWatchInfo);
            voteTracker.onWatchComplete(playerWatchInfo);
        }
    }
}
