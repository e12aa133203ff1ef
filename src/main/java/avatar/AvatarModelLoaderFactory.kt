/*
 * Supplies Glide with an AvatarModelLoader bound to the given context; it ignores the
 * multi-factory and has no state to tear down.
 */
package avatar

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class AvatarModelLoaderFactory(private val context: Context) : ModelLoaderFactory<AvatarModel.AvatarSource, Drawable> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AvatarModel.AvatarSource, Drawable> {
        return AvatarModelLoader(context)
    }

    override fun teardown() {
    }
}
