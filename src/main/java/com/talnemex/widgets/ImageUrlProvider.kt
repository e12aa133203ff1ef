/*
 * Supplies image URLs, optionally sized for a target's width, height and scale type; getImageUrl's
 * defaults let callers omit every argument.
 */
package com.talnemex.widgets

import android.content.Context
import android.widget.ImageView

interface ImageUrlProvider {
    val refreshRate: Int
    fun getImageUrl(width: Int = 0, height: Int = 0, scaleType: ImageView.ScaleType? = null, fitToBounds: Boolean = false): String?
    fun getSizedImageUrl(context: Context, width: Int, height: Int, scaleType: ImageView.ScaleType?, fitToBounds: Boolean): String?
}
