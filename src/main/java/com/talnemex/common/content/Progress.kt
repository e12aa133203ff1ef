/*
 * Playback progress is either a fixed percentage or a time interval, and both forms are
 * Parcelable.
 */
package com.talnemex.common.content

import android.os.Parcelable

import com.talnemex.tv.guide.core.data.Interval

import java.util.Date

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class Progress : Parcelable {

    /**
     * Only Static overrides this, so Dynamic always reports false.
     */
    @IgnoredOnParcel
    open val isZero = false

    @Parcelize
    data class Static(val progressPercent: Float): Progress() {
        override val isZero get() = progressPercent == 0f
    }

    @Parcelize
    data class Dynamic(val interval: Interval): Progress() {

        constructor(start: Date, end: Date): this(Interval(start, end))
    }
}
