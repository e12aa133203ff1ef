/*
 * Extension helpers that read strings, colours, dimensions, integers and drawables from the
 * resources of a Context, View or Fragment. Each forwards to the platform or AndroidX call of the
 * same kind and keeps no state. Context and Fragment already have member getString functions with
 * these signatures, and a member always wins over an extension, so a call written as getString(id)
 * reaches the member. The View variants go through the view's resources instead.
 */
package com.talnemex.kotlin.extensions.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

fun Context.getString(@StringRes id: Int): String {
    // The member function takes precedence, so this forwards to Context's own getString.
    return getString(id)
}

/**
 * Resolves to Context's member getString(int, Object...), which formats the string with the
 * arguments spread in order.
 */
fun Context.getString(@StringRes id: Int, vararg formatArgs: Any): String {
    return getString(id, *formatArgs)
}

fun View.getString(@StringRes id: Int): String {
    return resources.getString(id)
}

fun View.getString(@StringRes id: Int, vararg formatArgs: Any): String {
    return resources.getString(id, *formatArgs)
}

fun Fragment.getString(@StringRes id: Int): String {
    return getString(id)
}

fun Fragment.getString(@StringRes id: Int, vararg formatArgs: Any): String {
    return getString(id, *formatArgs)
}

@ColorInt
fun Context.getColor(@ColorRes id: Int): Int {
    // ContextCompat applies this context's theme to themed colour resources on API 23 and up; on
    // older versions it reads the colour without the theme.
    return ContextCompat.getColor(this, id)
}

@Px
fun Context.getDimensionPixelSize(@DimenRes id: Int): Int {
    // Converts the dimension to pixels and rounds it to a whole number; a size that is not zero
    // comes out as at least one pixel.
    return resources.getDimensionPixelSize(id)
}

@Px
fun View.getDimensionPixelSize(@DimenRes id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

fun Context.getInteger(@IntegerRes id: Int): Int {
    return resources.getInteger(id)
}

fun Context.getDrawable(@DrawableRes id: Int): Drawable {
    // Falls back to ResourcesCompat; if both return null, !! throws NullPointerException.
    return AppCompatResources.getDrawable(this, id)
        ?: ResourcesCompat.getDrawable(resources, id, theme)!!
}

@Px
fun View.dimenToPx(@DimenRes id: Int): Int {
    // Gives the same result as View.getDimensionPixelSize; ellipsizeTabTitles uses it to read the
    // tab's maximum width.
    return resources.getDimensionPixelSize(id)
}
