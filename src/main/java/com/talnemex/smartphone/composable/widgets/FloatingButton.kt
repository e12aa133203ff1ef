/*
 * Draws an extended floating action button centred at the bottom of the available space, with an
 * optional tinted icon before a caption-style text. It reports the width in dp of the column
 * holding the button through onPlaced each time that column is laid out. A DisposableEffect
 * returns a FloatingButtonPlacedEffect, so onPlaced gets 0.dp when the button leaves composition,
 * and callers can release any space they set aside for it.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talnemex.common.utils.iconTint
import com.talnemex.common.widgets.extendedFloatingActionButtonM3
import com.talnemex.smartphone.util.composables.BottomMarginSpacer

@Composable
fun FloatingButton(text: String, imageId: Int?, onClick: () -> Unit, onPlaced: (Dp) -> Unit) {
    // Keyed on Unit, the effect is created once per entry into composition, so the disposer keeps
    // the onPlaced from that first composition.
    DisposableEffect(Unit) {
        FloatingButtonPlacedEffect(onPlaced)
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(16.dp), contentAlignment = Alignment.BottomCenter) {
        // Layout reports sizes in pixels, so dividing by density gives dp; for example, 300 px at
        // density 2.0 gives 150.dp.
        val density = LocalDensity.current.density
        // The measured width includes the button's 16.dp horizontal padding on each side, so the
        // reported width is 32.dp more than the button itself.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .onGloballyPositioned { coord ->
                    (coord.size.width / density).dp.let {
                        onPlaced(it)
                    }
                }) {
            extendedFloatingActionButtonM3(
                onClick = { onClick() },
                modifier = Modifier.padding(horizontal = 16.dp),
                shape = MaterialTheme.shapes.small.copy(CornerSize(25)),
                text = {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Without an image id only the text is shown, and the row's 8.dp spacing
                        // is not used.
                        if (imageId != null) {
                            Image(
                                painter = painterResource(imageId),
                                contentDescription = null,
                                contentScale = ContentScale.FillHeight,
                                colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTint())
                            )
                        }
                        Text(text = text, style = MaterialTheme.typography.caption)
                    }
                },
            )
            BottomMarginSpacer()
        }
    }
}
