package text

import androidx.core.text.HtmlCompat

/**
 * Parses the string as HTML; a null string gives null.
 */
fun String?.toHtmlText(): CharSequence? =
    this?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
