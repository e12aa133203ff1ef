/*
 * Holds fixed Android resource identifiers for the vote view's button, message, secondary text and
 * title.
 */
package uservote;

public final class VoteLayoutIds {
    public static final int voteButtonResId = 2131492964;
    public static final int voteMessageResId = 2131493000;
    public static final int voteSecondaryResId = 2131493001;
    public static final int voteTitleResId = 2131492963;
}
