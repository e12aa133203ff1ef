package com.talnemex.common.utils

/**
 * A value that is either still loading or loaded (a loaded value may itself be null).
 */
sealed class LoadableValue<out T> {
    object Loading : LoadableValue<Nothing>()

    data class Loaded<out T>(val value: T) : LoadableValue<T>()

    companion object {
        fun <T> loading(): LoadableValue<T> = Loading

        fun <T> loaded(value: T): LoadableValue<T> = Loaded(value)
    }
}
