/*
 * Turns each validity pair into a Boolean sequence: false at once, then true after five seconds
 * when the connection is valid.
 */
package com.talnemex.common.features.downloads

import com.talnemex.connectivity.ConnectionStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

private object ValidityFlatMap : suspend FlowCollector<Boolean>.(Pair<Boolean, ConnectionStatus>) -> Unit {
    override suspend fun FlowCollector<Boolean>.invoke(pair: Pair<Boolean, ConnectionStatus>) {
        val isValid = pair.first

        emitAll(flow {
            // False comes first even for a valid connection, so true only follows after the
            // 5-second delay.
            emit(false)
            if (!isValid) return@flow

            delay(5_000)
            emit(true)
        })
    }
}
