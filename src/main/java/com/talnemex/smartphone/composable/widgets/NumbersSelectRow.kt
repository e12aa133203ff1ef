/*
 * Shows a horizontally scrolling row of numbered chips and highlights the chip whose position
 * equals a shared index. The caller owns selectedIndex: this code only reads it, so the caller
 * must update it after a click for the highlight to move. Clicks report the chip's position
 * through onChipClicked, and chips are not clickable when that callback is null. With
 * isFirstItemHasText, the selected chip becomes a labelled pill instead of a bare number.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talnemex.common.utils.runIf
import kotlinx.collections.immutable.ImmutableList
import res.StringRes

@Composable
fun NumbersSelectRow(
    numsList: ImmutableList<Int>,
    selectedIndex: MutableIntState,
    onChipClicked: ((Int) -> Unit)?,
    modifier: Modifier = Modifier,
    isFirstItemHasText: Boolean = false
) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Keys combine position and value, so a repeated number still gets a distinct key; with
        // list [1, 1] the keys are "0:1" and "1:1".
        itemsIndexed(numsList, key = { index, item -> index.toString() + ":" + item }) { index, item ->
            val isSelected = selectedIndex.intValue == index
            // With isFirstItemHasText the selected chip turns into a wider pill with a text label
            val roundedCorner =
                if (isSelected && isFirstItemHasText) RoundedCornerShape(64.dp) else CircleShape

            // Plain chips are at least 32 dp square, so a single digit forms a circle and longer
            // numbers can widen it. The pill fixes only its height, so its width follows its
            // label.
            val itemSizeModifier =
                if (isSelected && isFirstItemHasText) Modifier.height(32.dp) else Modifier.sizeIn(
                    minWidth = 32.dp,
                    minHeight = 32.dp
                )
            // Only the selected pill formats the number into the string resource; every other chip
            // shows the bare number, so 7 reads "7".
            val text =
                if (isSelected && isFirstItemHasText) stringResource(
                    StringRes.selected_number_label,
                    item
                ) else item.toString()

            // Unselected chips show onBackground at 20% alpha.
            val backgroundColor =
                if (isSelected) MaterialTheme.colors.primary
                else MaterialTheme.colors.onBackground.copy(alpha = 0.2f)
            Box(
                modifier = Modifier
                    .then(itemSizeModifier)
                    .clip(roundedCorner)
                    .background(backgroundColor)
                    .runIf(onChipClicked != null) {
                        // The click handler is added only when a callback exists.
                        this.clickable {
                            // The callback gets the position rather than the value, so two chips
                            // showing the same number can still be told apart.
                            onChipClicked?.invoke(index)
                        }
                    },
                contentAlignment = androidx.compose.ui.Alignment.Center
            ) {
                // The 14 dp side padding gives the pill's label room. Plain chips rely on their 32
                // dp minimum size instead.
                Text(
                    modifier = Modifier.Companion.padding(horizontal = if (isSelected && isFirstItemHasText) 14.dp else 0.dp),
                    text = text,
                    color = if (selectedIndex.intValue == index) MaterialTheme.colors.onPrimary
                    else MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.button,
                )
            }
        }
    }
}
