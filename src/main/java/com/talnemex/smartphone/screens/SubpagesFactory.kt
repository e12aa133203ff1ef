/*
 * Creates the holder for a subpages block. The view is bound with the subpages layout, a new
 * horizontal cards adapter is built for it, and both go into a BlockGridViewHolder. Unlike the
 * collection factories, this one passes no click handler.
 */
package com.talnemex.smartphone.screens

import android.view.View
import app.ui.binding.HolderSubpagesBinding
import com.talnemex.common.features.blocks.SubpagesList
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.smartphone.screens.navigation.BlockGridViewHolder

class SubpagesFactory(
    private val router: Router,
    private val alsoRegisterToHorizontalAdapter: (DiffAdapterFactory.Builder<Unit>) -> Unit
) : (Unit, View) -> DiffListViewHolder<SubpagesList> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<SubpagesList> {
        val binding = HolderSubpagesBinding.bind(view)
        val adapter = createHorizontalCardsAdapter(
            router = router,
            alsoRegisterToHorizontalAdapter = alsoRegisterToHorizontalAdapter
        )
        return BlockGridViewHolder<SubpagesList>(binding, adapter)
    }
}
