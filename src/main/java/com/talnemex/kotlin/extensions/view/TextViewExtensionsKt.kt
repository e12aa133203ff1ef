/*
 * Helpers for TextView compound drawables, text appearance and text-driven visibility.
 * setEndDrawableRes passes its resource to setCompoundDrawableResources, which loads and sizes
 * each drawable through getScaledDrawable and hands the results to setCompoundDrawablesTinted to
 * be wrapped, tinted and set as start and end drawables.
 */
package com.talnemex.kotlin.extensions.view

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat

fun TextView.getScaledDrawable(@DrawableRes resId: Int, size: Int?): Drawable? {
    return ContextCompat.getDrawable(context, resId)?.apply {
        // size is in dp and is rounded to pixels, so 24 at density 2.0 gives 48.5, which becomes
        // 48; a null size keeps the intrinsic bounds.
        val scaledSize = size?.let { (it * resources.displayMetrics.density + 0.5f).toInt() }
        // Bounds must be set here because setCompoundDrawablesRelative draws each drawable at its
        // existing bounds.
        scaledSize?.let { setBounds(0, 0, it, it) } ?: setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
}

fun TextView.setCompoundDrawableResources(
    @DrawableRes startDrawableResId: Int? = null,
    @DrawableRes endDrawableResId: Int? = null,
    iconSize: Int? = null,
    tint: ColorStateList? = null
) {
    setCompoundDrawablesTinted(
        startDrawableResId?.let { getScaledDrawable(it, iconSize) },
        endDrawableResId?.let { getScaledDrawable(it, iconSize) },
        tint
    )
}

fun TextView.setEndDrawableRes(
    @DrawableRes end: Int?,
    drawablePadding: Int,
    tint: ColorStateList? = null
) {
    // startDrawableResId keeps its null default, so this also clears any start drawable.
    setCompoundDrawableResources(endDrawableResId = end, tint = tint)
    compoundDrawablePadding = drawablePadding
}

fun TextView.setCompoundDrawablesTinted(
    startDrawable: Drawable?,
    endDrawable: Drawable?,
    tint: ColorStateList?
) {
    // Top and bottom are always passed null, which clears them; a null tint clears any tint on the
    // wrapped drawables.
    TextViewCompat.setCompoundDrawablesRelative(
        this,
        startDrawable?.let { DrawableCompat.wrap(it).also { wrapped -> DrawableCompat.setTintList(wrapped, tint) } },
        null,
        endDrawable?.let { DrawableCompat.wrap(it).also { wrapped -> DrawableCompat.setTintList(wrapped, tint) } },
        null
    )
}

fun TextView.setTextAppearanceFromAttr(@AttrRes attr: Int) {
    // If the attribute does not resolve in the theme, resId is 0.
    val array = context.obtainStyledAttributes(intArrayOf(attr))
    val resId = array.getResourceId(0, 0)
    array.recycle()
    TextViewCompat.setTextAppearance(this, resId)
}

fun TextView.setTextAppearanceCompat(@StyleRes resId: Int) {
    TextViewCompat.setTextAppearance(this, resId)
}

fun TextView.setTextOrHide(text: CharSequence?) {
    // Blank text such as "  " hides the view but is still assigned.
    visibility = if (text == null || text.isBlank()) View.GONE else View.VISIBLE
    this.text = text
}

fun TextView.setTextResOrHide(@StringRes resId: Int?) {
    // A null resId clears the text and hides the view; otherwise the string is set and the view is
    // shown.
    val visible = resId?.also { setText(it) }.also {
        if (it == null) {
            text = null
        }
    } != null
    visibility = if (visible) View.VISIBLE else View.GONE
}
