/*
 * Turns an availability state into a WarningText using localized resource strings. Blocking states
 * become Error, a pending release becomes Info with its date, and a playable item shows its access
 * text if it has any.
 */
package com.talnemex.common.ui.watchAvailability

import android.content.res.Resources
import com.talnemex.common.StringResources
import com.talnemex.common.content.accessability.AccessTimeInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import java.text.SimpleDateFormat
import java.util.Locale

fun WatchAvailabilityState.toWarningText(resources: Resources): WarningText {
    // Platform names are joined with a comma and space, and the release date prints as the day
    // plus the full month name in the device locale, e.g. 5 March in English. An Unavailable
    // state's own message is used over the generic string when it is non-null, and all other
    // states give Empty.
    return when (this) {
        is WatchAvailabilityState.UnpaidSubscription -> WarningText.Error(
            resources.getString(StringResources.unpaidSubscription)
        )

        is WatchAvailabilityState.PurchaseIsUnavailable -> WarningText.Error(
            resources.getString(StringResources.purchaseUnavailable)
        )

        is WatchAvailabilityState.RestrictedForPlatform -> WarningText.Error(
            resources.getString(
                StringResources.restrictedForPlatform, platforms.joinToString()
            )
        )

        is WatchAvailabilityState.RestrictedByGeo -> WarningText.Error(
            resources.getString(StringResources.restrictedByGeo)
        )

        is WatchAvailabilityState.NotReleased ->
            SimpleDateFormat(
                "d MMMM",
                Locale.getDefault()
            ).format(releaseDate).let { formattedRelease ->
                WarningText.Info(resources.getString(StringResources.notReleased, formattedRelease))
            }

        is WatchAvailabilityState.Unavailable -> WarningText.Error(
            message ?: resources.getString(StringResources.contentUnavailable)
        )

        is WatchAvailabilityState.ReadyToWatch -> accessTimeInfo.toAccessText(resources)
            ?.let { WarningText.Info(it) } ?: WarningText.Empty

        else -> WarningText.Empty
    }
}

/**
 * Only a Present access-time info produces text; every other kind yields null.
 */
fun AccessTimeInfo.toAccessText(resources: Resources): String? =
    if (this is AccessTimeInfo.Present) getPurchaseInfoText(resources) else null
