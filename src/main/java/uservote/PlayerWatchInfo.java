/*
 * Mutable record of one playback, filled through setters and tested by VoteTracker through the
 * VoteCondition methods. meetsWatchThreshold decides whether the playback counts as a completed
 * watch, and the stricter canTriggerVote decides whether it may show the vote. Both require player
 * type 9 and a stop by the user, so a fresh instance, with its zero and false defaults, passes
 * neither.
 */
package uservote;

public final class PlayerWatchInfo implements VoteCondition {
    private long mWatchSeconds;
    private  long mBufferingSeconds;
    private int mPlayerType;
    private boolean mStoppedByUser;
    private boolean mStableWifiConnectionUsed;


    @Override // uservote.VoteCondition
    public boolean canTriggerVote(boolean requireStableWifi, int voteWatchSecondsThreshold) {

        return isPlayerTypeValid() && mStoppedByUser
                && hasWatchedEnough(voteWatchSecondsThreshold)
                && isBufferingLow()
                && isWifiConditionMet(requireStableWifi);
    }

    private boolean isBufferingLow() {
        return mBufferingSeconds <= 10;
    }

    private boolean isWifiConditionMet(boolean requireStableWifi) {
        // Without the Wi-Fi requirement this is true whatever the connection was.
        return !requireStableWifi || mStableWifiConnectionUsed;
    }

    private boolean hasWatchedEnough(int voteWatchSecondsThreshold) {
        return mWatchSeconds >= voteWatchSecondsThreshold;
    }

    @Override // uservote.VoteCondition
    public boolean meetsWatchThreshold(int singleWatchSecondsThreshold) {
        return isPlayerTypeValid() && mStoppedByUser &&
                mWatchSeconds >= singleWatchSecondsThreshold;
    }

    public boolean isPlayerTypeValid() {
        return mPlayerType == 9;
    }

    public void setBufferingSeconds(long seconds) {
        mBufferingSeconds = seconds;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setStableWifiConnectionUsed(boolean stableWifiConnectionUsed) {
        mStableWifiConnectionUsed = stableWifiConnectionUsed;
    }

    public void setStoppedByUser(boolean stoppedByUser) {
        mStoppedByUser = stoppedByUser;
    }

    public void setWatchSeconds(long seconds) {
        mWatchSeconds = seconds;
    }

    @Override
    public String toString() {
        return "PlayerWatchInfo{" +
                "mWatchSeconds=" + mWatchSeconds +
                ", mBufferingSeconds=" + mBufferingSeconds +
                ", mPlayerType=" + mPlayerType +
                ", mStoppedByUser=" + mStoppedByUser +
                ", mStableWifiConnectionUsed=" + mStableWifiConnectionUsed +
                '}';
    }
}
