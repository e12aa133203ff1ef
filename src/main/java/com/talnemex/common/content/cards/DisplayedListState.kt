/*
 * Holds the visible index range and focused index, starting empty and null.
 */
package com.talnemex.common.content.cards

import kotlinx.coroutines.flow.MutableStateFlow

class DisplayedListState {
    val visibleIndexRangeFlow = MutableStateFlow(IntRange.EMPTY)
    val focusedIndexFlow = MutableStateFlow<Int?>(null)
}
