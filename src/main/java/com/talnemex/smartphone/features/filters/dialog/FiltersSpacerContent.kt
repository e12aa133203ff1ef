/*
 * Lazy-list item content that reserves vertical room with a Spacer. Its height is the value in
 * fabHeightPx, converted from pixels, plus a fixed margin.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

internal class FiltersSpacerContent(
    private val marginDefault: Dp,
    private val fabHeightPx: MutableState<Float>,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Height of the floating button converted to dp, plus the default margin.
        Spacer(
            modifier = Modifier
                .height(
                    with(LocalDensity.current) {
                        // toDp divides pixels by the current density. For example, 168 px at
                        // density 3 gives 56 dp, and a 16 dp margin makes it 72 dp. Because the
                        // state is read here, the spacer recomposes when the height changes.
                        fabHeightPx.value.toDp()
                    } + marginDefault
                )
        )
    }
}
