// helpersHashCode and reset() are published-API internals of constraintlayout-compose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.a1_2
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.talnemex.smartphone.R

class FiltersScreenContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val fragment: FiltersDialogFragment,
    private val fabHeightPx: a1_2,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The hash is captured before reset clears the scope, so the check at the end can tell
        // whether this composition built a different set of helpers from the previous one.
        val previousHelpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            val (list) = createRefs()
            // Two more references are taken but not constrained here.
            createRefs().run {
                component1()
                component2()
            }
            // The map survives recreation as text through the saver and restorer pair. When
            // fragmentGroupFilters changes, the key discards the old map and the init object
            // starts again with every group expanded.
            val hashState = rememberSaveable(
                fragment.fragmentGroupFilters,
                stateSaver = Saver<Map<String, Boolean>?, String>(
                    save = FiltersHashSaver,
                    restore = FiltersHashRestorer
                ),
                init = FiltersGroupSelectionState(fragment)
            )
            // Both margins are resolved here in composable scope and then passed down, because the
            // lazy list content builder is not itself composable.
            val marginDefault = dimensionResource(id = R.dimen.margin_default)
            val marginSmall = dimensionResource(id = R.dimen.margin_small)

            LazyColumn(
                modifier = Modifier
                    .constrainAs(list) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        // Together with the four edge links, this makes the list take the parent's
                        // height rather than its content's, so it scrolls within the layout.
                        height = Dimension.fillToConstraints
                    }
                    .fillMaxWidth(),
                content = LazyColumnContent(
                    fragment = fragment,
                    hashState = hashState,
                    marginSmall = marginSmall,
                    marginDefault = marginDefault,
                    fabHeightPx = fabHeightPx
                )
            )
        }
        // The callback fires only when the helper hash has changed, so an unchanged layout
        // recomposes without notifying the owner.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}
