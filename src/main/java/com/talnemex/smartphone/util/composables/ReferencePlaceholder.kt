/*
 * Lays out a reference slot and a content slot with a custom measure policy, so the reference only
 * sizes the layout and the content is what gets drawn. Each child is measured with the incoming
 * constraints, and the placement block positions only the content.
 */
package com.talnemex.smartphone.util.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

/**
 * Measures [reference] without placing it and shows [content] horizontally centered against it.
 * The width is the widest child's, the height is the content's.
 */
@Composable
fun ReferencePlaceholder(
    modifier: Modifier = Modifier,
    reference: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    Layout(
        content = {
            reference()
            content()
        },
        modifier = modifier,
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // The two-child path treats measurable 0 as the reference and measurable 1 as the
                // content, following the order they are emitted in the Layout content lambda.
                if (measurables.size != 1) {
                    val placeables = measurables.map { it.measure(constraints) }
                    val width = placeables.maxOf { it.width }
                    return layout(width, placeables[1].height) {
                        // With reference width 200 and content width 120, x is 100 − 60 = 40. If
                        // the content is 300 wide, x would be 100 − 150 = −50, which is clamped to
                        // 0, so the content stays left-aligned.
                        placeables[1].place(
                            x = ((placeables[0].width / 2) - (placeables[1].width / 2)).coerceAtLeast(
                                0
                            ),
                            y = 0
                        )
                    }
                } else {
                    // With a single child, that child is measured and placed at the origin with
                    // its own size.
                    val placeable = measurables.first().measure(constraints)
                    return layout(placeable.width, placeable.height) {
                        placeable.place(x = 0, y = 0)
                    }
                }
            }
        }
    )
}
