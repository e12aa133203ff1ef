/*
 * Persisted vote-prompt state: launch and completed-watch counters, a voted flag and the
 * thresholds, each kept in a Preference injected through setters. onAppLaunched and
 * onWatchComplete raise the counters. onWatchComplete also shows the prompt through the listener
 * when canShowVote and the playback's own canTriggerVote both pass. Preferences must be set before
 * the methods that use them; canShowVote returns false when any of its five is missing, and
 * resetCounters skips missing ones.
 */
package uservote;

import com.talnemex.tools.preferences.Preference;
import com.talnemex.utils.TvLog;

public class VoteTracker {
    private Preference<Integer> launchCount;
    private Preference<Integer> watchCompleteCount;
    private Preference<Boolean> hasVoted;
    private Preference<Integer> launchThreshold;
    private Preference<Integer> watchCompleteThreshold;
    private VoteListener voteListener;
    private Preference<Integer> singleWatchSecondsThreshold;
    private Preference<Integer> voteWatchSecondsThreshold;
    private Preference<Boolean> requireStableWifi;

    /**
     * True once launches and completed watches each reach their thresholds and no vote is
     * recorded. With thresholds 5 and 3, five launches and three watches qualify, but four
     * launches do not.
     */
    public boolean canShowVote() {
        return launchCount != null && watchCompleteCount != null && hasVoted != null
                && launchThreshold != null && watchCompleteThreshold != null
                && !hasVoted.getValue() && launchCount.getValue() >= launchThreshold.getValue()
                && watchCompleteCount.getValue() >= watchCompleteThreshold.getValue();
    }

    /**
     * Requires launchCount to be set, because incrementCounter reads and writes it directly.
     */
    public void onAppLaunched() {
        incrementCounter(launchCount);
        if (launchCount != null) {
            TvLog.debugArgs(this, "onAppLaunched. count:", launchCount.getValue());
        }
    }

    /**
     * Returns the counters and the voted flag to their preference defaults; thresholds and the
     * Wi-Fi setting stay as they are.
     */
    public void resetCounters() {
        resetPreference(launchCount);
        resetPreference(watchCompleteCount);
        resetPreference(hasVoted);
    }

    public void onWatchComplete(VoteCondition voteCondition) {
        // Counting comes first, so the watch that reaches the threshold can itself trigger the
        // prompt: a count of 2 of 3 becomes 3, and canShowVote then passes if launches and the
        // voted flag allow.
        if (voteCondition.meetsWatchThreshold(singleWatchSecondsThreshold.getValue())) {
            incrementCounter(watchCompleteCount);
        }
        // Nothing here sets the voted flag, so each later qualifying watch shows the prompt again
        // until markVoted runs.
        if (canShowVote() && voteCondition.canTriggerVote(
                requireStableWifi.getValue(), voteWatchSecondsThreshold.getValue())) {
            showVoteNotification();
        }
        if (watchCompleteCount != null) {
            TvLog.debugArgs(this, "onWatchComplete. count:", watchCompleteCount.getValue());
        }
    }

    public void showVoteNotification() {
        TvLog.debug(this, "showVoteNotification");
        if (voteListener != null) {
            voteListener.onShowVote();
        }
    }

    /**
     * Reads, adds one and writes back; a null counter throws NullPointerException.
     */
    private void incrementCounter(Preference<Integer> counter) {
        counter.setValue(counter.getValue() + 1);
    }

    private <T> void resetPreference(Preference<T> preference) {
        if (preference != null) {
            preference.resetDefault();
        }
    }

    public void markVoted() {
        hasVoted.setValue(Boolean.TRUE);
    }

    public void setLaunchCount(Preference<Integer> preference) {
        launchCount = preference;
    }

    /**
     * Writes into the threshold preference, so setLaunchThresholdPreference must run first; the
     * same holds for the other value setters below.
     */
    public void setLaunchThreshold(int count) {
        launchThreshold.setValue(count);
    }

    public void setLaunchThresholdPreference(Preference<Integer> preference) {
        launchThreshold = preference;
    }

    public void setWatchCompleteThreshold(int count) {
        watchCompleteThreshold.setValue(count);
    }

    public void setWatchCompleteThresholdPreference(Preference<Integer> preference) {
        watchCompleteThreshold = preference;
    }

    public void setVoteListener(VoteListener listener) {
        voteListener = listener;
    }

    public void setHasVotedPreference(Preference<Boolean> preference) {
        hasVoted = preference;
    }

    public void setWatchCompleteCountPreference(Preference<Integer> preference) {
        watchCompleteCount = preference;
    }

    public void setSingleWatchSecondsThreshold(int count) {
        singleWatchSecondsThreshold.setValue(count);
    }

    public void setSingleWatchSecondsThresholdPreference(Preference<Integer> preference) {
        singleWatchSecondsThreshold = preference;
    }

    public void setVoteWatchSecondsThreshold(int count) {
        voteWatchSecondsThreshold.setValue(count);
    }

    public void setVoteWatchSecondsThresholdPreference(Preference<Integer> preference) {
        voteWatchSecondsThreshold = preference;
    }

    public void setRequireStableWifiPreference(Preference<Boolean> preference) {
        requireStableWifi = preference;
    }

    public void setRequireStableWifi(boolean requireStableWifi){
        this.requireStableWifi.setValue(requireStableWifi);
    }
}
