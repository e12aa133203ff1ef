/*
 * Wraps a value with a millisecond epoch timestamp, taken at construction unless one is given.
 */
package com.talnemex.common.content.base

data class WithTimestamp<T>(
    val timestamp: Long = System.currentTimeMillis(),
    val data: T
)
