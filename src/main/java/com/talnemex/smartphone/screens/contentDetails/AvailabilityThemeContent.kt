/*
 * Shows the availability warning for one watch state inside MdcTheme.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.compose.runtime.Composable
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.accessability.WatchAvailabilityState

internal class AvailabilityThemeContent(private val availability: WatchAvailabilityState) {
    @Composable
    operator fun invoke() {
        // The theme must enclose the warning so that its Material styling comes from the hosting
        // context's theme.
        MdcTheme {
            AvailabilityWarningContent(
                availability
            ).invoke()
        }
    }
}
