package com.talnemex.common.utils

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/**
 * A text block of a details page (title, date, body): it spans the page's width.
 */
fun Modifier.contentBlock(): Modifier = fillMaxWidth()
