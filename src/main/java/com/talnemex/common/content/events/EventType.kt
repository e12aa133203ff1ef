/*
 * Parcelable event categories, so values can travel in Android bundles.
 */
package com.talnemex.common.content.events

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class EventType : Parcelable {
    PAST,
    CATCHUP,
    CURRENT,
    FUTURE,
    FUTURE_WITH_REMINDER;
}
