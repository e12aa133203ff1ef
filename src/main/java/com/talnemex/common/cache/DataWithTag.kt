/*
 * Pairs a loaded value with the ETag that came with it, which may be null.
 */
package com.talnemex.common.cache

data class DataWithTag<T>(val data: T, val eTag: String?)
