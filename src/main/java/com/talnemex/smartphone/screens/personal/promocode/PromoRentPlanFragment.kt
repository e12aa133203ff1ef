/*
 * Shows the cards covered by a promo rent plan in a grid with a fixed number of columns. The
 * constructor's factory lambda reads the navigation arguments from the fragment bundle and builds
 * the view model from the rent plan and promo code item. content then sets the toolbar title and
 * hands the view model's stateHandler to BindPageToComposable, whose block receives the cards and
 * lays out a header over the grid. Tapping a card sends the card, the promo code item and the plan
 * id to the router.
 */
package com.talnemex.smartphone.screens.personal.promocode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.unit.dp

import cardgrid.columnsCountRes

import com.talnemex.common.composable.carditem.CardItemComposable
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.features.promo.PromoRentPlanViewModel
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.common.utils.itemsWithId
import com.talnemex.smartphone.screens.base.ComposeFragment

import resources.DimenRes
import resources.StringRes

class PromoRentPlanFragment : ComposeFragment<PromoRentPlanViewModel>(
    PromoRentPlanViewModel::class,
    { _, bundle ->
        val data = PromoRentPlanFragmentArgs.fromBundle(bundle ?: android.os.Bundle())
        PromoRentPlanViewModel(data.rentPlan, data.promoCodeItem)
    }
) {
    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // The title is written to the shared toolbar state each time content recomposes.
        stateToolbarTitle.value = getString(StringRes.promoRentPlanTitle)
        BindPageToComposable(viewModel.stateHandler) { cards ->
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .imePadding()
            ) {
                // The LazyGridState is remembered, so the scroll position is kept across
                // recompositions of this block.
                val gridState: LazyGridState = rememberLazyGridState()
                // The column count is read from an integer resource chosen for the horizontal card
                // layout, so it can differ with the device configuration.
                val columns = integerResource(columnsCountRes(CardLayoutType.HORIZONTAL))
                // The same spacing value is used between rows and between columns below.
                val spacing = dimensionResource(DimenRes.gridSpacing)
                Column {
                    // The heading depends on the plan's isPurchase flag: the purchase header when
                    // it is true, the rent header otherwise.
                    Text(
                        text = getString(
                            if (viewModel.rentPlan.isPurchase) StringRes.purchaseContentHeader else StringRes.rentContentHeader
                        ),
                        style = MaterialTheme.typography.subtitle1
                    )
                    // GridCells.Fixed keeps exactly the resource-given number of columns whatever
                    // the width, so each card's fillMaxWidth fills one column cell.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(columns),
                        modifier = Modifier.padding(top = 16.dp),
                        state = gridState,
                        verticalArrangement = Arrangement.spacedBy(spacing),
                        horizontalArrangement = Arrangement.spacedBy(spacing)
                    ) {
                        // Each card click forwards the same view model's promo code item and rent
                        // plan id along with the tapped card.
                        itemsWithId(cards) { card ->
                            CardItemComposable(
                                Modifier.fillMaxWidth(),
                                card,
                                false,
                                onCardClick = {
                                    router.navigateToCardItem(card, viewModel.promoCodeItem, viewModel.rentPlan.id)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
