package util;

import java.io.Closeable;

/**
 * File helpers for the player.
 */
public final class FileStats {
    private FileStats() {
    }

    /**
     * Closes the stream and ignores a failure to close; null is allowed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
