package com.talnemex.glide

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.load.DecodeFormat

object GlideHelper {
    /**
     * The drawable inside a wrapper drawable, or the drawable itself when it wraps nothing.
     */
    fun unwrapDrawable(drawable: Drawable): Drawable = DrawableCompat.unwrap(drawable)

    /**
     * The top-most layer (a layered or fading drawable is searched from its last layer down) that
     * can still be drawn: bitmap drawables whose bitmap is recycled are skipped, any other drawable
     * is returned as it is. Null when no layer is left.
     */
    fun getLastValidBitmapDrawable(drawable: Drawable): Drawable? {
        val unwrapped = unwrapDrawable(drawable)
        if (unwrapped is LayerDrawable) {
            for (i in unwrapped.numberOfLayers - 1 downTo 0) {
                getLastValidBitmapDrawable(unwrapped.getDrawable(i))?.let { return it }
            }
            return null
        }
        if (unwrapped is BitmapDrawable && unwrapped.bitmap?.isRecycled != false) {
            return null
        }
        return unwrapped
    }

    fun getDecodeFormat(): DecodeFormat = DecodeFormat.DEFAULT
}
