/*
 * Holds composable lambdas as shared singletons, so screens can pass the same instances into slots
 * such as button text, empty content, icons and top app bar actions.
 */
package com.talnemex.smartphone.screens.matchDetails

import ag.DrawableRes
import ag.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.talnemex.common.utils.toTint
import com.talnemex.smartphone.util.composables.CastButton

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons {
    val textButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(StringRes.textButton))
    }

    val emptyContentLambda: @Composable (() -> Unit) = {}

    /**
     * Tint comes from the theme colors. With no content description, accessibility services treat
     * the icon as decorative.
     */
    val tintedIconLambda: @Composable (() -> Unit) = {
        Icon(
            imageVector = ImageVector.vectorResource(DrawableRes.tintedIcon),
            contentDescription = null,
            tint = MaterialTheme.colors.toTint()
        )
    }

    val navigationIconLambda: @Composable (() -> Unit) = {
        Icon(
            imageVector = w.h_2.a(v.a_2.a),
            contentDescription = null,
            tint = MaterialTheme.colors.toTint()
        )
    }

    /**
     * Places the cast button first, then an icon button that reuses the navigation icon lambda;
     * both appear in that order in the caller's row.
     */
    val topAppBarActionsLambda: @Composable (RowScope.() -> Unit) = {
        CastButton()

        IconButton(
            onClick = {},
            content = navigationIconLambda
        )
    }
}
