/*
 * Turns a PlaceholderImage into a Bitmap for Glide by drawing it onto a bitmap of the requested
 * width and height. Because handles always returns true, this decoder accepts every
 * PlaceholderImage it is offered.
 */
package app.decode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import app.image.PlaceholderImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource

class SourceBitmapDecoder(private val context: Context) : ResourceDecoder<PlaceholderImage, Bitmap> {
    
    override fun decode(source: PlaceholderImage, width: Int, height: Int, options: Options): Resource<Bitmap> {
        val bitmapPool = Glide.get(context).bitmapPool
        // The bitmap is taken from Glide's pool, so it may be a reused one. The pool's get clears
        // its pixels before the image is drawn.
        val bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        source.draw(canvas)
        // Passing the pool along lets Glide put the bitmap back into the pool when the resource is
        // released.
        return BitmapResource(bitmap, bitmapPool)
    }
    
    override fun handles(source: PlaceholderImage, options: Options): Boolean {
        return true
    }
}
