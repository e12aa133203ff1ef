/*
 * Lets Glide load any AvatarSource as a drawable. The model itself is the cache key, so equal
 * data-class values share one cached result, and only the requested width sizes the square output.
 */
package avatar

import android.content.Context
import android.graphics.drawable.Drawable
import avatar.AvatarModel.AvatarSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class AvatarModelLoader(private val context: Context) : ModelLoader<AvatarSource, Drawable> {

    override fun buildLoadData(
        model: AvatarSource,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Drawable> {
        return ModelLoader.LoadData(ObjectKey(model), AvatarDrawableFetcher(context, model, width))
    }

    override fun handles(model: AvatarSource): Boolean = true
}
