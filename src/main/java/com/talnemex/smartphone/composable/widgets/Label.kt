package com.talnemex.smartphone.composable.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * A [TextLabel] taken with the text colour before the background, as the details screens pass them.
 */
@Composable
fun Label(
    modifier: Modifier = Modifier,
    label: String,
    textColor: Color,
    backgroundColor: Color,
    fontWeight: FontWeight? = FontWeight.Light,
) = TextLabel(modifier, label, backgroundColor, textColor, fontWeight)
