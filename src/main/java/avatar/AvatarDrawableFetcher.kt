/*
 * Renders an avatar source into a circular drawable for Glide. loadData picks either a lettered
 * placeholder or a tinted resource drawable, draws it into a square bitmap of the requested size,
 * and hands a rounded wrapper to the callback. All of this runs synchronously inside loadData, so
 * cleanup and cancel have nothing to do.
 */
package avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import avatar.AvatarModel.AvatarSource
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import placeholder.PlaceholderImage

class AvatarDrawableFetcher(
    private val context: Context,
    private val model: AvatarSource,
    private val size: Int
) : DataFetcher<Drawable> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Drawable>) {
        // The resource branch calls mutate before tinting, so the tint stays on this drawable
        // instead of reaching the shared state of other drawables from the same resource.
        val avatarDrawable = when (model) {
            is AvatarSource.FirstLetter -> {
                // An empty or blank name gives an empty letter here, since nothing is left to
                // take a first character from.
                val letter = model.name.trim().take(1).uppercase()
                val avatarImage = PlaceholderImage.builder().withDefaults()
                    .cornerRadius(4f)
                    .textColor(model.letterColor)
                    .width(size)
                    .height(size)
                    .round()
                    .build()
                avatarImage.createDrawable(letter, model.backgroundColor)
            }

            is AvatarSource.Resource -> ResourcesCompat.getDrawable(context.resources, model.id, null)!!.mutate()
                        .also { DrawableCompat.setTint(it, model.tint) }

        }
        // Wrapping the source in a LayerDrawable lets setBounds stretch it to size × size, so it
        // fills the whole bitmap drawn next.
        val drawable = LayerDrawable(arrayOf(avatarDrawable)).apply {
            setBounds(0, 0, size, size)
        }
        val resultBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(resultBitmap))

        val rounded = RoundedBitmapDrawableFactory.create(context.resources, resultBitmap)
        // Half the side length turns the corners into a circle: size 96 gives radius 48, and
        // because of integer division, size 97 also gives 48.
        rounded.cornerRadius = (size / 2).toFloat()
        callback.onDataReady(rounded)
    }

    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<Drawable> = Drawable::class.java

    override fun getDataSource(): DataSource = DataSource.LOCAL
}
