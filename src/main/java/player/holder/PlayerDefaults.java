package player.holder;

/**
 * Holds the resource id of the default player type.
 */
public final class PlayerDefaults {
    public final static int defaultPlayerType = com.talnemex.smartphone.R.integer.default_player_type;
}
