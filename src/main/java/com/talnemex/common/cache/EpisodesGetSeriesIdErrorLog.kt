/*
 * Message supplier for a failed episodes lookup, formatting the error when invoked.
 */
package com.talnemex.common.cache

internal class EpisodesGetSeriesIdErrorLog(private val error: Throwable) : () -> String {
    override fun invoke() = "[EpisodesDbManager] get err $error"
}
