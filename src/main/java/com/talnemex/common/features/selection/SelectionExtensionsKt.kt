/*
 * Counts selected items across all groups, and checks whether every item is selected.
 */
package com.talnemex.common.features.selection

/**
 * Only true counts, so null (selection mode off) counts as not selected.
 */
fun SelectionState<*>.countSelected() = groups.sumOf { group -> group.items.count { it.selected == true } }

/**
 * Returns true when there are no groups or every group is empty.
 */
fun SelectionState<*>.isAllSelected() = groups.all { gr -> gr.items.all { it.selected == true } }
