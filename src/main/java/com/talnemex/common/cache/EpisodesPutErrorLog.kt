/*
 * Message supplier for a failed episodes insert, formatting the error when invoked.
 */
package com.talnemex.common.cache

internal class EpisodesPutErrorLog(private val error: Throwable) : () -> String {
    override fun invoke() = "[EpisodesDbManager] insert err $error"
}
