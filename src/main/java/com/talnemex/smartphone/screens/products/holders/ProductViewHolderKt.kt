/*
 * Draws a product's feature list in Compose. ProductFeatureList stacks feature rows top to bottom
 * and start-aligned. Each row is a small filled circle followed by the feature name, and both use
 * the same color. ProductViewHolder passes the theme's feature color here. The JvmName annotation
 * fixes the name of the generated JVM class.
 */
@file:JvmName("ProductViewHolderKt")

package com.talnemex.smartphone.screens.products.holders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import com.talnemex.common.R
import com.talnemex.common.content.products.items.ProductFeatureItem

@Composable
fun ProductFeature(feature: ProductFeatureItem, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The Box has no content. It is sized to product_feature_height, clipped to a circle and
        // then filled, so it draws a colored dot of that diameter.
        Box(
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.product_feature_height))
                .clip(CircleShape)
                .background(color)
                .padding(top = dimensionResource(id = R.dimen.product_feature_top))
        )
        // Limiting the text to one line keeps every row the same height whatever the length of the
        // feature name.
        Text(
            feature.name,
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(id = R.dimen.product_feature_horizontal),
                    vertical = dimensionResource(id = R.dimen.product_feature_vertical)
                ),
            color = color,
            maxLines = 1,
            style = MaterialTheme.typography.body1,
        )
    }
}

@Composable
fun ProductFeatureList(features: List<ProductFeatureItem>, color: Color) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first three features are drawn. Five features show the first three, two show
        // both, and an empty list leaves the column empty.
        features.asSequence().take(3).forEach {
            ProductFeature(it, color)
        }
    }
}
