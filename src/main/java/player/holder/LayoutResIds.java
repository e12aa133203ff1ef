/*
 * Exposes the player controls layout resource id as a constant.
 */
package player.holder;

public final class LayoutResIds {
    public final static int layoutId = com.talnemex.smartphone.R.layout.player_controls;
}
