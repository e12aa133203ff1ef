package com.talnemex.common.utils

/**
 * State of a block whose content arrives through a flow: loading until the first value, then
 * the content.
 */
sealed class BlockFlow<out T> {
    class Loading<out T> : BlockFlow<T>()

    data class Content<out T>(val value: T) : BlockFlow<T>()
}
