/*
 * Builds a row-block holder for a groups-tables block: it binds the view, creates a nested adapter
 * whose item types come from TournamentTableRegistration, and passes a callback that does nothing.
 */
package com.talnemex.smartphone.screens

import android.view.View

import app.ui.binding.ConstraintItemBinding
import com.talnemex.common.content.sport.tables.GroupsTablesBlockItem
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.RowBlockViewHolder

object GroupsTablesBlockCreator : (Unit, View) -> DiffListViewHolder<GroupsTablesBlockItem> {
    override fun invoke(register: Unit, it: View): DiffListViewHolder<GroupsTablesBlockItem> {
        val binding = ConstraintItemBinding.bind(it)
        // Each call creates its own adapter, so no two rows share one.
        val adapter = DiffAdapter.create(TournamentTableRegistration)
        return RowBlockViewHolder(binding, adapter, GroupsTablesBlockItemCallback)
    }
}
