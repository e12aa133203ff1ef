/*
 * Converts Android Spanned text, including HTML parsed by HtmlCompat, into a Compose
 * AnnotatedString. htmlToAnnotatedString parses the string in compact mode and falls back to an
 * empty spanned string if parsing throws. It then hands the result to spannedToAnnotatedString,
 * which copies the plain text and re-applies bold, italic, underline and foreground color spans as
 * SpanStyles over the same ranges; all other span kinds are dropped.
 */
package com.talnemex.smartphone.util

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

import androidx.core.text.HtmlCompat

fun Spanned.spannedToAnnotatedString(): AnnotatedString =
    buildAnnotatedString {
        // The whole text is appended first, starting at offset 0, so span offsets from the source
        // match the builder's indices without any shifting.
        append(this@spannedToAnnotatedString.toString())
        // Spans are queried as Any so every kind is seen; kinds not matched by the when below add
        // nothing.
        getSpans(0, length, Any::class.java).forEach { span ->
            when (span) {
                is StyleSpan -> {
                    val spanStyle = when (span.style) {
                        Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                        Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                        Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
                        else -> null
                    }
                    // StyleSpans with other style values, such as Typeface.NORMAL, map to null and
                    // add no style.
                    spanStyle?.let { addStyle(it, getSpanStart(span), getSpanEnd(span)) }
                }

                is UnderlineSpan -> {
                    val spanStyle = SpanStyle(textDecoration = TextDecoration.Underline)
                    addStyle(spanStyle, getSpanStart(span), getSpanEnd(span))
                }

                is ForegroundColorSpan -> {
                    // foregroundColor is a packed ARGB int, which Color(Int) reads as ARGB.
                    val spanStyle = SpanStyle(color = Color(span.foregroundColor))
                    addStyle(spanStyle, getSpanStart(span), getSpanEnd(span))
                }
            }
        }
    }

fun String.htmlToAnnotatedString(): AnnotatedString =
    runCatching {
        HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }.getOrDefault(SpannedString.valueOf(""))
        .spannedToAnnotatedString()
