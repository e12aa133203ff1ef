package util;

import android.net.Uri;

/**
 * URL helpers for the player.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * The scheme of the url, for example "file" for "file:/sdcard/a.ts", or null when it has none.
     */
    public static String getScheme(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).getScheme();
    }
}
