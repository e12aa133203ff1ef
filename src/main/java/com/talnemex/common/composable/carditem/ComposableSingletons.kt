/*
 * Holds shared composable lambdas for card items: an empty content slot, a progress line drawn
 * with top padding at full width, and a label tag built from fixed arguments.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talnemex.common.content.base.Label
import com.talnemex.common.utils.ProgressLine

internal object `ComposableSingletons$CardItemViewKt` {
    @JvmField
    var lambda1: @Composable () -> Unit = {}

    /**
     * The modifier is wrapped in remember, so a single instance is reused across recompositions
     * instead of being rebuilt each time.
     */
    @JvmField
    var lambda2: @Composable (Float) -> Unit = { progress ->
        ProgressLine(
            progress,
            remember { Modifier.padding(top = 4.dp).fillMaxWidth() },
        )
    }

    @JvmField
    var lambda3: @Composable () -> Unit = {
        showLabelTag(
            label = Label(
                "Скоро, 23 сентября",
                -16777216,
                -256
            )
        )
    }
}
