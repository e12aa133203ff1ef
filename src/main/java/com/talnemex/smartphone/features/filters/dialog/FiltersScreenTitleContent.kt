/*
 * Composes the filters screen title, switching between the results and filters strings by
 * displayResult, followed by the fragment's loading or count state.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talnemex.common.composable.circularProgress
import com.talnemex.common.utils.Result
import res.StringRes

internal class FiltersScreenTitleContent(
    private val fragment: FiltersDialogFragment,
    private val displayResult: State<Boolean>
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = if (displayResult.value) stringResource(StringRes.resultsTitle) else stringResource(StringRes.filtersTitle),
                style = MaterialTheme.typography.h6
            )
            // Loading shows a 20dp spinner, Success with a non-null value appends it after a space
            // (a count of 12 reads as the title then " 12"), and any other result or a null count
            // adds nothing.
            when (val result = fragment.fragmentResult) {
                is Result.Loading -> circularProgress(Modifier.size(20.dp))
                is Result.Success -> {
                    val count = result.value
                    if (count != null) {
                        Text(text = " $count")
                    }
                }
                else -> Unit
            }
        }
    }
}
