/*
 * Message supplier for a failed cache insert, formatting the error when invoked.
 */
package com.talnemex.common.cache

internal class CachePutErrorLog(private val error: Throwable) : () -> String {
    override fun invoke() = "[cache] insert err $error"
}
