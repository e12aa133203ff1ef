/*
 * Composable helper that turns program info into (value, label) rows for a description view.
 */
@file:JvmName("ProgramInfoItemKt")

package com.talnemex.common.content.events.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talnemex.common.StringResources

@Composable
fun ProgramInfoItem.descriptionBlocks(): List<Pair<String, String>> {
    // A missing type or year becomes ("" to ""), and the filter removes that row by its blank
    // label. The filter checks only the label, so an empty genres list still keeps its row, with
    // an empty value.
    return listOf(
        genres.joinToString() to stringResource(StringResources.genres),
        countries.joinToString() to stringResource(StringResources.countries),
        programType?.let { it to stringResource(StringResources.program_type) } ?: ("" to ""),
        productionYear?.let { it.toString() to stringResource(StringResources.production_year) } ?: ("" to "")
    ).filter { it.second.isNotBlank() }
}
