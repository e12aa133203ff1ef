/*
 * Draws the watch availability warning for one state, stretched to the full width of its parent
 * with an 8 dp gap above it.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.ui.watchAvailability.WatchAvailabilityWarning

internal class AvailabilityWarningContent(private val availability: WatchAvailabilityState) {
    @Composable
    operator fun invoke() {
        WatchAvailabilityWarning(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            availabilityState = availability,
        )
    }
}
