/*
 * Creates recommendation row view holders for a diff list. Each given view is bound as a
 * constraint item and gets its own horizontal cards adapter, built from the fragment's router, and
 * a RecommendationClickHandler tied to the fragment.
 */
package com.talnemex.smartphone.screens.contentDetails

import android.view.View
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.RowBlockViewHolder
import com.talnemex.smartphone.screens.createHorizontalCardsAdapter
import app.ui.binding.ConstraintItemBinding

internal class RecommendationsHolderFactory(private val fragment: VodContentDetailsFragment) :
    kotlin.jvm.functions.Function2<Unit, View, DiffListViewHolder<*>> {
    override fun invoke(inv: Unit, it: View) = RowBlockViewHolder(
        binding = ConstraintItemBinding.bind(it),
        itemsAdapter = createHorizontalCardsAdapter(fragment.router),
        clickHandler = RecommendationClickHandler(fragment),
    )
}
