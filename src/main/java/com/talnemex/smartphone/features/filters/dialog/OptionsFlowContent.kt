/*
 * Places the group's option chips in a flowed layout that fills the available width, inset 16 dp
 * on each side. Chips are spaced 8 dp apart, and the caller's crossAxisSpacing is passed straight
 * through. Taps reach the given callback through ChipsContent, which emits the chips.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talnemex.common.content.filters.dto.FilterOption
import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.smartphone.composable.layouts.FlowedLayout

@Composable
internal fun AnimatedVisibilityScope.OptionsFlowContent(
    crossAxisSpacing: Dp,
    group: CollectionFilter.OptionsGroup,
    onOptionSelected: (FilterOption) -> Unit
) {
    FlowedLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        spacing = 8.dp,
        crossAxisSpacing = crossAxisSpacing,
        content = { ChipsContent(group, onOptionSelected) }
    )
}
