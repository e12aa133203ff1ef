package com.talnemex.libcommonutils.theme

import android.content.res.Resources
import android.content.res.TypedArray
import androidx.annotation.AttrRes

/**
 * Reads one attribute of the theme through the block; the array is recycled afterwards.
 */
inline fun <T> Resources.Theme.readStyledAttribute(@AttrRes attr: Int, block: (TypedArray) -> T): T {
    val array = obtainStyledAttributes(intArrayOf(attr))
    try {
        return block(array)
    } finally {
        array.recycle()
    }
}

/**
 * The colour of a theme attribute, or defaultColor when the theme does not set it.
 */
fun Resources.Theme.getThemeColor(@AttrRes attr: Int, defaultColor: Int): Int =
    readStyledAttribute(attr) { it.getColor(0, defaultColor) }
