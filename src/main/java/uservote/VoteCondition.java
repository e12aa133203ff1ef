/*
 * Questions VoteTracker asks a finished playback: does it count, and may it trigger the vote.
 */
package uservote;

public interface VoteCondition {
    public boolean canTriggerVote(boolean requireStableWifi,int voteWatchSecondsThreshold);

    boolean meetsWatchThreshold(int singleWatchSecondsThreshold);
}
