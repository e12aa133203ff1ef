package com.talnemex.kotlin.extensions.coroutine

import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration

/**
 * Handler that only logs an uncaught failure, so the scope it is added to is not torn down by
 * it. With an owner the log names the owner's class.
 */
fun createStubExceptionHandler(owner: Any? = null): CoroutineExceptionHandler =
    CoroutineExceptionHandler { _, throwable ->
        if (owner != null) {
            Log.logException(owner, throwable)
        } else {
            Log.logThrowable(throwable)
        }
    }

/**
 * Cold flow that runs the block on each collection and emits its single result.
 */
fun <T> asFlow(block: suspend () -> T): Flow<T> = flow { emit(block()) }

@JvmName("suspendBlockAsFlow")
fun <T> (suspend () -> T).asFlow(): Flow<T> = asFlow(this)

/**
 * Emits Unit at once and then after every interval, for as long as it is collected.
 */
fun intervalFlow(interval: Duration): Flow<Unit> = flow {
    while (true) {
        emit(Unit)
        delay(interval)
    }
}
