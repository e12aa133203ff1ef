/*
 * Draws a horizontal filter bar for a collection: an animated clear-selection button, then a
 * scrollable row with a group-filters button and one chip per quick filter. FiltersRow reads
 * everything from a CollectionFiltersItem and reports clicks through callbacks, so a selection
 * only changes when the caller passes in a new state. Whether any selection exists sets the
 * targets of four animated widths, which slide the clear button in and out together. A launched
 * effect scrolls the list back to the start once the button has fully collapsed. FiltersButton
 * adds up the selected options across the option groups and shows a count badge when that sum is
 * positive.
 */
package com.talnemex.smartphone.composable.filters

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.smartphone.composable.primitives.Chip
import com.talnemex.smartphone.composable.primitives.ChipHeight
import com.talnemex.smartphone.composable.primitives.ChipPadding
import com.talnemex.smartphone.composable.primitives.ChipShape
import com.talnemex.smartphone.composable.widgets.ButtonWithImage
import com.talnemex.smartphone.composable.widgets.FilledImageButton
import image.ImageSource
import res.ColorIds
import res.DrawableIds

/**
 * Collapsed target for each animated width, and the value the scroll-reset effect compares
 * against.
 */
private val zeroWidth: Dp = 0.dp

/**
 * Used as the leading spacer while the clear button shows and as the first list spacer while it is
 * hidden, so the start inset before the first element is 16 dp in both states.
 */
private val spacerWidth: Dp = 16.dp

@Composable
private fun FiltersButton(
    filters: List<CollectionFilter>,
    onGroupFiltersClicked: () -> Unit
) {
    // The row is ChipHeight + ChipPadding wide: the button plus the trailing spacer, which matches
    // the gap after each quick chip.
    Row(
        modifier = Modifier.width(ChipHeight + ChipPadding),
        verticalAlignment = Alignment.Bottom,
    ) {
        Box(
            modifier = Modifier.width(ChipHeight),
        ) {
            // Only OptionsGroup filters are counted and other filter types are ignored; for
            // example, groups with 2 and 1 selected options give 3, which becomes the badge text.
            val selectedCount =
                filters.filterIsInstance<CollectionFilter.OptionsGroup>().sumOf { it.selectedOptions.size }

            // Built once and passed to whichever of the two buttons below is shown.
            val buttonModifier = remember { Modifier.size(ChipHeight).align(Alignment.BottomCenter) }
            // A positive count switches to the filled button, so the look alone shows that group
            // options are active.
            if (selectedCount > 0) {
                FilledImageButton(
                    image = ImageSource.Resource(DrawableIds.icFilters),
                    modifier = buttonModifier,
                    tint = MaterialTheme.colors.onSecondary,
                    imageContentDescription = "Dropdown filters",
                    shape = ChipShape,
                    contentPadding = PaddingValues(9.dp),
                    onClick = onGroupFiltersClicked
                )
            } else {
                ButtonWithImage(
                    image = ImageSource.Resource(DrawableIds.icFilters),
                    modifier = buttonModifier,
                    tint = MaterialTheme.colors.onError,
                    imageContentDescription = "Dropdown filters",
                    shape = ChipShape,
                    contentPadding = PaddingValues(9.dp),
                    onClick = onGroupFiltersClicked
                )
            }

            // Badge with the number of selected group options
            if (selectedCount > 0) {
                // requiredSize lets this box grow past the ChipHeight-wide parent, so the circle
                // aligned to its top end sits beyond the button's corner. The ChipHeight + 8 dp
                // row height in FiltersRow leaves room for this overhang.
                Box(
                    modifier = Modifier.requiredSize(ChipHeight + 8.dp),
                ) {
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(22.dp)
                            .background(colorResource(ColorIds.filtersBadge))
                            .align(Alignment.TopEnd),
                    ) {
                        Text(
                            text = selectedCount.toString(),
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colors.onPrimary,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            }
        }
        Spacer(Modifier.width(ChipPadding))
    }
}

@Composable
fun FiltersRow(
    modifier: Modifier = Modifier,
    state: CollectionFiltersItem,
    onGroupFiltersClicked: () -> Unit,
    onFilterClicked: (CollectionFilter.Quick) -> Unit,
    onClearSelection: () -> Unit
) {
    // Nothing at all is drawn when there are neither quick nor group filters.
    if (!state.hasQuickFilters() && !state.hasGroupFilters()) return

    Row(
        modifier = modifier.padding(vertical = 12.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        ) {
            val isClearSelectionVisible =
                state.hasGroupSelection() || state.hasQuickSelection()

            val listState = rememberLazyListState()

            // While visible the parts before the list are 16 dp + ChipHeight + (ChipPadding - 4
            // dp), and the list adds a first spacer of ChipPadding - 8 dp. While hidden they are 0
            // + 0 + 0 and the first spacer is 16 dp. The widths animate between these values in
            // parallel.
            val clearButtonWidth by
                animateDpAsState(
                    targetValue = if (isClearSelectionVisible) ChipHeight else zeroWidth,
                    label = ""
                )
            val leadingSpacerWidth by
                animateDpAsState(
                    targetValue = if (isClearSelectionVisible) spacerWidth else zeroWidth,
                    label = ""
                )
            val clearButtonSpaceWidth by
                animateDpAsState(
                    targetValue = if (isClearSelectionVisible) ChipPadding - 4.dp else zeroWidth,
                    label = ""
                )

            //Scroll to start when clear selection button hides
            LaunchedEffect(clearButtonWidth == zeroWidth) {
                // Only a list already at the start (item 0, offset 0) is left where it is. The
                // width check is repeated because the key only tells that the zero state changed,
                // and the animation may have moved on by the time the effect runs.
                if ((listState.firstVisibleItemIndex != 0
                    || listState.firstVisibleItemScrollOffset != 0)
                    && clearButtonWidth == zeroWidth
                ) listState.scrollToItem(0)
            }

            // This width moves the opposite way to the other three, taking back the 16 dp inset
            // that the leading spacer gives up.
            val firstSpacerWidth by
                animateDpAsState(
                    targetValue = if (isClearSelectionVisible) ChipPadding - 8.dp else spacerWidth,
                    label = ""
                )

            Row(
                modifier = Modifier.height(ChipHeight + 8.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                Spacer(Modifier.width(leadingSpacerWidth))

                // max clamps the animated width at zero, so size never receives a negative value.
                FilledImageButton(
                    image = ImageSource.Vector(Icons.Filled.Close),
                    modifier = Modifier.size(max(clearButtonWidth, 0.dp)),
                    tint = MaterialTheme.colors.onSecondary,
                    imageContentDescription = "Close filters",
                    shape = ChipShape,
                    contentPadding = PaddingValues(5.dp),
                    onClick = onClearSelection
                )

                Spacer(Modifier.width(clearButtonSpaceWidth))

                // After the fixed-width children, fillMaxWidth gives the list all of the remaining
                // width in the row.
                LazyRow(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    state = listState,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // The first spacer is a list item, so it scrolls away with the content rather
                    // than staying pinned.
                    item {
                        Spacer(Modifier.width(firstSpacerWidth))
                    }
                    if (state.hasGroupFilters()) {
                        // The fixed key keeps the button's item identity stable as the quick chips
                        // change.
                        item(key = "GroupFilters") {
                            FiltersButton(
                                filters = state.filters,
                                onGroupFiltersClicked = onGroupFiltersClicked
                            )
                        }
                    }
                    // Items are keyed by name, so two quick filters with the same name would give
                    // duplicate keys, which LazyRow rejects.
                    items(
                        items = state.quickFilters,
                        key = { it.name },
                    ) {
                        // The selected look comes from the model, and a click only forwards the
                        // filter; the chip changes only when the caller sends a new state.
                        Chip(
                            selected = it.isSelected,
                            onClicked = { onFilterClicked(it) }
                        ) {
                            Text(
                                text = it.name,
                                maxLines = 1,
                                style = MaterialTheme.typography.body1,
                            )
                        }
                        // The gap is drawn inside each item, so it scrolls with its chip and also
                        // follows the last chip.
                        Spacer(Modifier.width(ChipPadding))
                    }
                }
            }
        }
    }
}
