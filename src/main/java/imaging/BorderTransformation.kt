package imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Draws a frame of borderWidth pixels in the given colour along the edges of the bitmap, over the
 * image (the size stays the same).
 */
class BorderTransformation(@ColorInt private val color: Int, private val borderWidth: Float) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(8).putInt(color).putFloat(borderWidth).array())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val result = pool.get(toTransform.width, toTransform.height, config)
        result.setHasAlpha(toTransform.hasAlpha())
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            this.color = this@BorderTransformation.color
        }
        // The stroke is centred on its line, so the line runs half a width inside the edges.
        val half = borderWidth / 2
        canvas.drawRect(half, half, result.width - half, result.height - half, paint)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is BorderTransformation && other.color == color && other.borderWidth == borderWidth
    }

    override fun hashCode(): Int {
        return Util.hashCode(ID.hashCode(), Util.hashCode(color, Util.hashCode(borderWidth)))
    }

    companion object {
        private const val ID = "imaging.BorderTransformation"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
