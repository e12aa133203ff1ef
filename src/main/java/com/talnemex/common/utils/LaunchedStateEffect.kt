package com.talnemex.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] with the state's value each time that value changes (a LaunchedEffect keyed on it).
 */
@Composable
fun <T> LaunchedStateEffect(state: State<T>, block: suspend CoroutineScope.(T) -> Unit) {
    val value = state.value
    LaunchedEffect(value) { block(value) }
}
