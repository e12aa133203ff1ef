package sf

import com.talnemex.libbugsnag.BugsnagBase
import com.talnemex.libtvmediaplayer.LibraryInit

/**
 * Collects what a media player's error report needs: the source it plays, set when a data source
 * is prepared, and, on an error, the log text that the player gathered, reported with the error.
 */
class LogcatCollector {

    @Volatile
    private var source: String? = null

    fun setSource(source: String?) {
        this.source = source
    }

    /**
     * Reports the player error [what]/[extra] of the current source with [log] as its details;
     * [ignoreFilter] sends it past the report filter.
     */
    fun appendReport(what: Int, extra: Int, log: StringBuilder, ignoreFilter: Boolean) {
        log.insert(0, "[SOURCE] $source\n")
        LibraryInit.reportError(
            MediaPlayerError("mediaplayer error what=$what extra=$extra"),
            log.toString(),
            BugsnagBase.Severity.ERROR,
            ignoreFilter
        )
    }

    fun clear() {
        source = null
    }

    private class MediaPlayerError(message: String) : Exception(message)
}
