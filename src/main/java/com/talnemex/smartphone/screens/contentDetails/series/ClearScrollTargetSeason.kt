/*
 * Sets the shared nullable season index back to null when invoked, whatever the cause, including a
 * null cause.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.runtime.MutableState

private class ClearScrollTargetSeason(
    private val scrollTargetSeason: MutableState<Int?>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        scrollTargetSeason.value = null
    }
}
