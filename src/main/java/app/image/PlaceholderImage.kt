package app.image

import android.graphics.Canvas

/** An image that draws itself: SourceBitmapDecoder renders it into a pooled bitmap. */
interface PlaceholderImage {
    fun draw(canvas: Canvas)
}
