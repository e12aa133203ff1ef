/*
 * Builds the summary screen's list as reusable composable lambdas: a header line and a lazy list
 * with one row per item of a ViewSummaryState. summaryContent puts summaryHeader first, then
 * renders each state item as its name, its formatted duration and a progress bar. Each bar's fill
 * is the item's amount divided by the state's totalAmount, and falls back to zero when that total
 * is not positive. The only state read is the passed-in ViewSummaryState, so the output depends on
 * that object alone.
 */
package com.talnemex.smartphone.screens.personal.vewSummary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.talnemex.common.Dimens
import com.talnemex.common.StringResources
import com.talnemex.common.features.viewmodels.personal.vewSummary.ViewSummaryState
import com.talnemex.common.utils.colorFor
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding

/**
 * Holding the lambdas as vals on objects means each one is created a single time and the same
 * instance is reused on every composition.
 */
internal object ComposableSingletons {

    object ViewSummaryFragmentKt {

        /**
         * The LazyItemScope receiver lets this lambda be passed straight in as a lazy list item's
         * content, which is how summaryContent uses it.
         */
        val summaryHeader: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = stringResource(StringResources.headerTitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(dimensionResource(Dimens.contentPadding)),
                color = MaterialTheme.colors.onPrimary,
                textAlign = TextAlign.Left,
                style = MaterialTheme.typography.subtitle2
            )
        }

        val summaryContent: @Composable (ViewSummaryState) -> Unit = { viewSummaryState ->
            // Recomputed only when the state instance changes
            val totalProgress = remember(viewSummaryState) {
                // The Float conversion happens once per state instance, and every row below reads
                // it through totalProgress.value rather than converting it again.
                derivedStateOf { viewSummaryState.totalAmount.toFloat() }
            }
            LazyColumn(
                modifier = Modifier.Companion.fillMaxSize(),
                contentPadding = PaddingValues(bottom = lazyColumnBottomContentPadding()),
            ) {
                // The header's key shares the key space with the item keys below, so it must not
                // equal any item's nameResId, because LazyColumn rejects duplicate keys.
                item(key = StringResources.headerTitle, content = summaryHeader)
                // Rows are keyed by nameResId, so two items with the same name resource would
                // produce a duplicate key.
                items(
                    items = viewSummaryState.items,
                    key = { item -> item.nameResId }
                ) { item ->
                    Column(
                        modifier = Modifier.Companion.padding(
                            dimensionResource(Dimens.contentPadding)
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Companion.Start,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Companion.Top,
                        ) {
                            Text(
                                text = stringResource(item.nameResId),
                                color = MaterialTheme.colors.colorFor(),
                                style = MaterialTheme.typography.body2,
                            )
                            // Inside the Row, fillMaxWidth takes whatever width the name text
                            // leaves, and right alignment pushes the duration to the far edge.
                            Text(
                                text = item.formatDuration(),
                                modifier = Modifier.Companion.fillMaxWidth(),
                                color = MaterialTheme.colors.colorFor(),
                                textAlign = TextAlign.Companion.Right,
                                style = MaterialTheme.typography.body2,
                            )
                        }
                        // Example: amount 30 with a total of 120 gives 0.25, a quarter-filled bar.
                        // A total of zero or less yields 0f instead, so there is no division by
                        // zero.
                        val progress = if (totalProgress.value > 0) {
                            item.amount / totalProgress.value
                        } else {
                            0f
                        }
                        // The bar sits under the name row and spans the full width, so bar lengths
                        // can be compared across rows.
                        LinearProgressIndicator(
                            progress = progress,
                            modifier = Modifier.Companion
                                .padding(top = dimensionResource(Dimens.progressTopPadding))
                                .fillMaxWidth()
                                .height(6.dp),
                            color = MaterialTheme.colors.secondary,
                            strokeCap = StrokeCap.Round,
                        )
                    }
                }
            }
        }
    }
}
