/*
 * Helpers that each take a drawable listener and a drawable for the start, end or top position.
 */
package ui.drawable

import android.graphics.drawable.Drawable

fun setStartDrawable(listener: DrawableListener, drawable: Drawable) {
}

fun setEndDrawable(listener: DrawableListener, drawable: Drawable) {
}

fun setTopDrawable(listener: DrawableListener, drawable: Drawable) {
}
