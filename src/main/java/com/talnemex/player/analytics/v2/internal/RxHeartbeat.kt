/*
 * Runs a repeating timer that calls onBeat with a counter starting at 0, first after initialDelay
 * and then every period. start does nothing while a timer is active; stop ends it and fires
 * onStop, while cancel ends it without callbacks.
 */
package com.talnemex.player.analytics.v2.internal

import com.talnemex.kotlin.extensions.rx.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.math.max
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

class RxHeartbeat(
    private val initialDelay: Long = 0,
    period1: Long,
    period2: Long,
    private val units: TimeUnit,
    private val onBeat: (Int) -> Any,
    private val onStart: () -> Any = { },
    private val onStop: () -> Any = { }
) {

    // Only the larger of the two periods is used; e.g. 5 and 30 give 30.
    private val period: Long = max(period1, period2)

    private var subscription: Subscription? = null

    private var beatNumber: Int = 0

    fun start() {
        if (subscription?.isUnsubscribed == false) return

        // Reached with a non-null subscription only when it has already ended; unsubscribe returns
        // Unit, so onStop then runs.
        subscription?.unsubscribe()?.also { onStop.invoke() }

        beatNumber = 0

        subscription =
            Observable.interval(initialDelay, period, units)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .subscribeBy(
                    onError = { onStop.invoke() },
                    onNext = {
                        onBeat(beatNumber++)
                    }
                )
        onStart()
    }

    fun stop() {
        subscription?.also {
            it.unsubscribe()
            onStop()
        }
    }

    fun cancel() {
        subscription?.unsubscribe()
    }
}
