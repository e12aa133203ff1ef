package com.talnemex.smartphone.util.composables

import androidx.compose.runtime.Composable

/** The bottom space of a scrolling screen (the account and help screens' name for [BottomMarginSpacer]). */
@Composable
fun BottomMarginComposableHelper() = BottomMarginSpacer()
