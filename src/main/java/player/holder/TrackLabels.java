package player.holder;

/**
 * Groups the string ids for the audio tracks dialog title, hint and button.
 */
public final class TrackLabels {
    public final static int titleStringId = R.string.player_tracks_title;
    public final static int messageStringId = R.string.player_audio_tracks_hint;
    public final static int buttonStringId = R.string.player_audio_tracks_button;
}
