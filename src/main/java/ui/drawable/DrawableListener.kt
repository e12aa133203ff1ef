/*
 * Callbacks for the outcome of a drawable load; only a failure may pass a null drawable.
 */
package ui.drawable

import android.graphics.drawable.Drawable

interface DrawableListener {
    fun onDrawableLoaded(drawable: Drawable)
    fun onDrawableFailed(drawable: Drawable?)
    fun onDrawableCleared(drawable: Drawable)
}
