package com.talnemex.smartphone.screens

import com.talnemex.common.content.sport.tables.GroupsTablesBlockItem

/**
 * Passed where a click handler is required, so tapping a groups block does nothing.
 */
object GroupsTablesBlockItemCallback : (GroupsTablesBlockItem) -> Unit {
    // Groups tables block clicks have no action.
    override fun invoke(item: GroupsTablesBlockItem) {}
}
