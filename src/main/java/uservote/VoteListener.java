package uservote;

/**
 * Told by the vote tracker when the conditions to ask for a vote are met.
 */
public interface VoteListener {
    void onShowVote();
}
