/*
 * Gathers six string resource ids from the smartphone R class as constants. They are named for a
 * tracks title, an audio hint, an automatic choice, audio-only, a default language and a button
 * label.
 */
package player.holder;

public final class TrackLabels {
    public final static int titleStringId = com.talnemex.smartphone.R.string.player_tracks_title;
    public final static int messageStringId = com.talnemex.smartphone.R.string.player_audio_tracks_hint;
    public final static int auto = com.talnemex.smartphone.R.string.player_track_auto;
    public final static int audioOnly = com.talnemex.smartphone.R.string.audio_only;
    public final static int DEFAULT_LANGUAGE = com.talnemex.smartphone.R.string.player_default_language;
    public final static int buttonStringId = com.talnemex.smartphone.R.string.player_audio_tracks_button;
}
