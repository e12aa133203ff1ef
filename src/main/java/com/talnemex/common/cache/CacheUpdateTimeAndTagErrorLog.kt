/*
 * Message supplier for a failed cache time-and-tag update, formatting the error when invoked.
 */
package com.talnemex.common.cache

internal class CacheUpdateTimeAndTagErrorLog(private val error: Throwable) : () -> String {
    override fun invoke() = "[cache] updateTime err $error"
}
