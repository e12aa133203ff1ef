/*
 * Flow helpers: one lets the first value through at once and debounces the rest, the other emits
 * Loading first and wraps each value in Content.
 */
package com.talnemex.common.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

// The first value passes without delay, later ones are debounced.
fun <T> Flow<T>.debounceWithForceFirst(timeoutMillis: Long = 300) = run {
    var firstTime = true
    debounce {
        if (firstTime) {
            firstTime = false
            // A zero timeout emits the first value immediately.
            0
        } else {
            timeoutMillis
        }
    }
}

fun <T> Flow<T>.wrapWithLoadingOrContent() = this
        .map {
            BlockFlow.Content(it)
        }
        .onStart<BlockFlow<T>> { emit(BlockFlow.Loading()) }

fun <T> Flow<T>.loadingOrContent() = wrapWithLoadingOrContent()
