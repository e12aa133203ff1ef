/*
 * Maps an event type to its localized tab title. FUTURE gets the future-events string, and every
 * other type gets the past-events string.
 */
package com.talnemex.smartphone.screens.programDetails

import resources.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talnemex.common.content.events.EventType

/**
 * Returns the tab title for this [EventType].
 */
@Composable
fun EventType.toTabName(): String =
    if (this == EventType.FUTURE) {
        stringResource(StringRes.futureEventsTab)
    } else {
        stringResource(StringRes.pastEventsTab)
    }
