package com.talnemex.common.utils

/**
 * Three ordered focus slots, each holding a private zero-based index.
 */
enum class SubFocus(private val index: Int) {
    FIRST(0),
    SECOND(1),
    THIRD(2),
}
