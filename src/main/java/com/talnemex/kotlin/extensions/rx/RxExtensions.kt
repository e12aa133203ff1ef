package com.talnemex.kotlin.extensions.rx

import com.talnemex.utils.TvLog
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.isActive
import rx.Observable
import rx.Subscription

/**
 * Subscribe to Observable with lambdas.
 */
fun <T> Observable<T>.subscribeBy(
    onError: (Throwable) -> Unit = { TvLog.error(this, "Observable.subscribeBy: $it") },
    onNext: (T) -> Unit
): Subscription {
    // Both lambdas are wrapped so the Rx action interfaces receive Kotlin functions; by default an
    // error is only logged, so the stream ends without crashing.
    return subscribe({ onNext(it) }, { onError(it) })
}

fun <T> Observable<T>.toFlow(): Flow<T> = channelFlow {
    // onNext, onError and completion are forwarded; the flow ends on completion, on error, or when
    // the collector cancels.
    val subscription = this@toFlow.doOnCompleted { close() }.subscribeBy(
        onError = { error ->
            if (coroutineContext.isActive) {
                close(error)
            }
        },
        onNext = {
            if (!isClosedForSend && coroutineContext.isActive) {
                // Blocks the emitting Rx thread while the channel buffer is full, so a slow
                // collector slows the source instead of dropping items.
                trySendBlocking(it)
            }
        }
    )
    // Keeps the producer suspended until the flow is closed or cancelled; the Rx subscription is
    // released then.
    awaitClose {
        if (!subscription.isUnsubscribed) subscription.unsubscribe()
    }
}
