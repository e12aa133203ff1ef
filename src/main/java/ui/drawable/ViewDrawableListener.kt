/*
 * Drawable callbacks that also expose their target view, which may be null.
 */
package ui.drawable

import android.view.View

interface ViewDrawableListener<T : View?> : DrawableListener {
    fun getView(): T
}
