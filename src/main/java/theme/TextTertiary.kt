package theme

import androidx.compose.ui.graphics.Color

/**
 * Colour of tertiary (least prominent) text.
 */
val TextTertiary = Color(0xFF8E8E93)
