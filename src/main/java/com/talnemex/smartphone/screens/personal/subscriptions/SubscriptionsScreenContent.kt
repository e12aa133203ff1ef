/*
 * Returns the composable slot for the subscriptions screen: a full-width LazyColumn whose rows
 * come from SubscriptionsLazyListContent, built for the given state and fragment.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.talnemex.common.features.viewmodels.personal.subscriptions.SubscriptionsState
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding
import resources.DimenRes

internal fun SubscriptionsScreenContent(
    content: SubscriptionsState,
    fragment: SubscriptionsFragment
): @Composable () -> Unit = {
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            start = 4.dp,
            top = dimensionResource(DimenRes.subscriptions_sections_offset),
            end = 4.dp,
            bottom = lazyColumnBottomContentPadding() + dimensionResource(DimenRes.subscriptions_list_end_offset)
        ),
        content = SubscriptionsLazyListContent(content, fragment)
    )
}
