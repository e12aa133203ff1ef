/*
 * Holds one fixed Android resource identifier for the vote dimension.
 */
package uservote;

public final class VoteDimenIds {
    public static final int voteDimenResId = 2131034131;
}
