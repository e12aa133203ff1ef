/*
 * Short names for reading string resources from a Context or Fragment, and for setting a
 * TextView's text from a resource or from a string that may be empty. Each one forwards to
 * getString, setText or getDimensionPixelSize. setTextOrGone is the only one that does more: it
 * also switches the view's visibility.
 */
package com.talnemex.kotlin.extensions.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Context.resolveString(@StringRes id: Int): String = getString(id)

fun Fragment.resolveString(@StringRes id: Int): String = getString(id)

fun Fragment.string(@StringRes id: Int): String = getString(id)

fun Fragment.localizedString(@StringRes id: Int): String = getString(id)

fun Fragment.formattedString(@StringRes id: Int, vararg formatArgs: Any?): String = getString(id, *formatArgs)

fun TextView.formatText(@StringRes id: Int, vararg formatArgs: Any?) {
    // Formats through the view's context, so that context's locale and configuration decide the
    // result.
    text = context.getString(id, *formatArgs)
}

fun TextView.resText(@StringRes id: Int) {
    setText(id)
}

/**
 * For example, "  " or null makes the view GONE, and "Ok" makes it VISIBLE.
 */
fun TextView.setTextOrGone(text: CharSequence?) {
    // Same rule as setTextOrHide: null or blank text hides the view, the text is still assigned.
    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    this.text = text
}

fun Fragment.resString(@StringRes id: Int): String = getString(id)

/**
 * Rounded to whole pixels, the same way as the other dimension helpers.
 */
fun Fragment.dimenPx(@androidx.annotation.DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun Fragment.text(@StringRes id: Int): String = getString(id)

fun Fragment.formatString(@StringRes id: Int, vararg formatArgs: Any?): String = getString(id, *formatArgs)
