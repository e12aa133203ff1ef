package com.talnemex.common.utils

/**
 * A value that a screen shows once it is there: still loading, there, or not to be had while the
 * device is offline.
 */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()

    data class Success<out T>(val value: T) : Resource<T>()

    object Offline : Resource<Nothing>()
}

/**
 * Builds the [Resource] states: [of] a value that is there, [loading] while it is not yet.
 */
object Loadable {
    fun <T> of(value: T): Resource<T> = Resource.Success(value)

    fun <T> loading(): Resource<T> = Resource.Loading
}
