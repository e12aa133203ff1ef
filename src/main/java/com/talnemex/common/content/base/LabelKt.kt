/*
 * Applies a Label to a TextView, or hides the view when there is no label.
 */
@file:JvmName("LabelKt")

package com.talnemex.common.content.base

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible

import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import com.talnemex.common.ThemeIds

fun Label?.bind(view: TextView, useThemeA: Boolean = true) {
    if (this == null) {
        view.visibility = View.GONE
    } else {
        // With useThemeA false, the shape appearance is read from style 0 rather than
        // ThemeIds.themeA. The fill colour is applied either way.
        val backgroundRes = if (useThemeA) ThemeIds.themeA else 0
        val background = MaterialShapeDrawable(
            ShapeAppearanceModel.builder(view.context, backgroundRes, 0).build()
        ).apply {
            setFillColor(ColorStateList.valueOf(backgroundColor))
        }
        view.background = background
        view.text = name
        view.setTextColor(textColor)

        // Restores visibility in case an earlier bind with a null label hid this view.
        view.isVisible = true
    }
}
