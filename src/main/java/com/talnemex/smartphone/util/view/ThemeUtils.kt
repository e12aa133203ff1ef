/*
 * Resolves theme attributes, following references to their final values. When an attribute is
 * missing it throws IllegalArgumentException instead of returning a default, and the color
 * variants also throw when the resolved value is not a color.
 */
package com.talnemex.smartphone.util.view

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes

fun Resources.Theme.resolveThemeAttribute(@AttrRes attributeRes: Int): TypedValue {
    val typedValue = TypedValue()
    if (!resolveAttribute(attributeRes, typedValue, true)) {
        throw IllegalArgumentException("Failed to resolve attribute: $attributeRes")
    }
    return typedValue
}

fun Resources.Theme.resolveColorAttribute(@AttrRes attributeRes: Int): Int {
    val typedValue = resolveThemeAttribute(attributeRes)
    // Only inline color types pass this check; a resolved dimension or string falls outside the
    // range and throws.
    if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
        return typedValue.data
    } else {
        throw IllegalArgumentException("Attribute value type is not color: $attributeRes")
    }
}

fun Context.resolveColorFromContext(@AttrRes attributeRes: Int): Int =
    theme.resolveColorAttribute(attributeRes)
