/*
 * Holds three composable lambdas as object properties for the subscriptions screen: a padded
 * spacer used as a list item, and the text labels of an outlined button and a filled button. Each
 * lambda reads its dimension or string resource during composition, and each label uses
 * wrapContentSize so the text keeps its measured size inside the button's row.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import resources.DimenRes
import resources.StringRes

object ComposableSingletonsSubscriptionsFragmentKt {
    // Spacer item of the subscriptions list
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.padding(dimensionResource(DimenRes.subscriptionsSpacerPadding)))
    }

    // Label of the outlined button
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringRes.subscriptionsOutlinedButtonLabel), Modifier.wrapContentSize())
    }

    // Label of the filled button
    val lambda3: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringRes.subscriptionsButtonLabel), Modifier.wrapContentSize())
    }
}
