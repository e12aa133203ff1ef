/*
 * Renders one filter group row of a lazy list. The index picks an options group, the fragment's
 * filters item resolves it to a group, and its isLinked check chooses between the grouped body and
 * the plain group body. Both branches read the group's expanded flag from the shared hashState
 * map, keyed by group id. Each branch hands its body three callback objects built from the
 * fragment and the group. A spacer of marginDefault height follows each row.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.talnemex.common.content.filters.items.CollectionFilter

class FiltersGroupItemContent(
    private val items: List<CollectionFilter.OptionsGroup>,
    private val fragment: FiltersDialogFragment,
    private val hashState: MutableState<Map<String, Boolean>?>,
    private val marginSmall: Dp,
    private val marginDefault: Dp
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        lazyItem: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        val group = fragment.fragmentFiltersItem.getGroup(item)
        when {
            fragment.fragmentFiltersItem.isLinked(group) -> {
                // A group with no entry, or a null map, counts as expanded here, while the
                // unlinked branch below treats the same case as collapsed; for example, {g1=false}
                // renders a linked g1 collapsed and a linked g2 expanded.
                val isExpanded = hashState.value?.get(group.id) ?: true
                val groupSelectedAction = GroupSelectedAction(fragment, group)
                val clearedAction = GroupClearedAction(fragment, group)
                // This is keyed on both hashState and group, so the same expanded-change object
                // survives recompositions and is rebuilt only when either key changes. The
                // selected and cleared actions above are created anew on each composition.
                val groupSelectionState = remember(hashState, group) {
                    GroupSelectionState(
                        hashState = hashState,
                        filtersGroup = group
                    )
                }
                fragment.invokeOptionsGroupedGroupBody(
                    filtersGroup = group,
                    isExpanded = isExpanded,
                    onSelectedChanged = groupSelectedAction,
                    onClearedChanged = clearedAction,
                    onExpandedChanged = groupSelectionState
                )
            }
            else -> {
                // Missing entries default to collapsed, so an unlinked group opens only once its
                // id maps to true.
                val isExpanded = hashState.value?.get(group.id) ?: false
                val groupSelectedAction = UnlinkedGroupSelectedAction(fragment, group)
                val clearedAction = UnlinkedGroupClearedAction(fragment, group)
                val groupSelectionState = remember(hashState, group) {
                    UnlinkedGroupSelectionState(
                        hashState = hashState,
                        filtersGroup = group
                    )
                }

                // Only the unlinked body takes a start margin, marginSmall.
                fragment.invokeOptionsGroupBody(
                    filtersGroup = group,
                    isExpanded = isExpanded,
                    marginStart = marginSmall,
                    onSelectedChanged = groupSelectedAction,
                    onClearedChanged = clearedAction,
                    onExpandedChanged = groupSelectionState
                )
            }
        }
        Spacer(modifier = Modifier.height(marginDefault))
    }
}
