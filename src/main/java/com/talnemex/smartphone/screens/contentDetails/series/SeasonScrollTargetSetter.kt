/*
 * Stores the given season index in the shared state, replacing any earlier value there.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.runtime.MutableState

private class SeasonScrollTargetSetter(
    private val scrollTargetSeason: MutableState<Int?>
) : (Int) -> Unit {
    override fun invoke(seasonIndex: Int) {
        scrollTargetSeason.value = seasonIndex
    }
}
