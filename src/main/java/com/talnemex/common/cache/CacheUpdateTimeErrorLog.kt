/*
 * Message supplier for a failed cache time update, formatting the error when invoked.
 */
package com.talnemex.common.cache

internal class CacheUpdateTimeErrorLog(private val error: Throwable) : () -> String {
    override fun invoke() = "[cache] updateTime err $error"
}
