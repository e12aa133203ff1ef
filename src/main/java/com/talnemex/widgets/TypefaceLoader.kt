/*
 * Loads typefaces from asset paths and keeps each successful one in a process-wide map keyed by
 * path, so repeated requests reuse it. Failed loads are logged through TvLog and return null
 * without being cached, so they are tried again on the next call.
 */
package com.talnemex.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.talnemex.utils.TvLog

object TypefaceLoader {
    private val typefaceCache = HashMap<String, Typeface>()

    @JvmStatic
    fun loadFromAttributes(context: Context, set: AttributeSet?, defStyleAttr: Int): Typeface? {
        val a = context.obtainStyledAttributes(set, StyleableRes.fontAttrs, defStyleAttr, StyleRes.defaultStyle)
        try {
            return loadTypeface(context, a.getString(StyleableRes.fontIndex))
        } finally {
            // Recycled in finally so the attribute array is released even if loading throws.
            a.recycle()
        }
    }

    @JvmStatic
    fun loadTypeface(context: Context, path: String?): Typeface? {
        if (path != null) {
            typefaceCache[path]?.let { return it }
            createTypeface(path, context)?.let { newTypeface ->
                typefaceCache[path] = newTypeface
                return newTypeface
            }
        }
        return null
    }

    @JvmStatic
    fun createTypeface(path: String, context: Context): Typeface? {
        try {
            return Typeface.createFromAsset(context.resources.assets, path)
        } catch (e: Exception) {
            TvLog.errorWithThrowable(this, e)
            return null
        }

    }
}
