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
