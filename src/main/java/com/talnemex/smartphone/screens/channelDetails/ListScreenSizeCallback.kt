/*
 * Writes each reported size into shared state, so it fits any (IntSize) -> Unit callback and
 * recomposes readers of that state.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

private class ListScreenSizeCallback(
    private val listScreenSize: MutableState<IntSize>,
) : (IntSize) -> Unit {

    fun updateListScreenSize(size: IntSize) {
        listScreenSize.value = size
    }

    override fun invoke(size: IntSize) = updateListScreenSize(size)
}
