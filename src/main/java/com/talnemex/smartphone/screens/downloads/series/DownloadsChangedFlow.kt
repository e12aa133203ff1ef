/*
 * Suspends until the collector accepts one Unit value, which serves as a bare change signal.
 */
package com.talnemex.smartphone.screens.downloads.series

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.emitDownloadsChanged() = emit(Unit)
