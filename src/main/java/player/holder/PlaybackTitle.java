/*
 * Computes a title string lazily in one shared instance and caches it once it is non-null. The
 * title comes from a TitleSource, whose default asks a freshly created player for its user agent.
 * A null result is not cached, so each later getTitle call asks the source again until it returns
 * a value.
 */
package player.holder;

import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;

public class PlaybackTitle {
    private static PlaybackTitle instance;
    private String title;
    private TitleSource titleSource = new PlayerTitleSource();

    private PlaybackTitle() {
    }

    public static PlaybackTitle getInstance() {
        if (instance == null) {
            instance = new PlaybackTitle();
        }
        return instance;
    }

    public String getTitle() {
        final String result;
        if (title == null && titleSource != null) {
            title = titleSource.getTitle();
        }
        result = title;
        return result;
    }

    public interface TitleSource {
        String getTitle();
    }

    public static class PlayerTitleSource implements TitleSource {
        @Override
        public String getTitle() {
            String result = null;
            // The player is created only to read its user agent and is released right after. If
            // creation returns null, the source returns null.
            final ProxyMediaPlayer player = PlayerProvider.createPlayer();
            if (player != null) {
                result = player.getUserAgent();
                player.release();
            }
            return result;
        }
    }
}
