package com.talnemex.kotlin.extensions.view

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

// The names under which the account, help and sign-in screens read their strings.

fun Fragment.getStringResource(@StringRes id: Int): String = getString(id)

fun Fragment.stringById(@StringRes id: Int): String = getString(id)

fun Fragment.stringFromRes(@StringRes id: Int): String = getString(id)

fun Fragment.toolbarTitle(@StringRes id: Int): String = getString(id)

fun Fragment.getStringByRes(@StringRes id: Int): String = getString(id)

fun Context.getStringByRes(@StringRes id: Int): String = getString(id)

fun Fragment.getStringRes(@StringRes id: Int): String = getString(id)

fun Context.getStringCompat(@StringRes id: Int): String = getString(id)

/** The string with its arguments put in, or null when it has no such resource. */
fun Context.getFormattedStringOrNull(@StringRes id: Int, vararg args: Any): String? =
    runCatching { getString(id, *args) }.getOrNull()
