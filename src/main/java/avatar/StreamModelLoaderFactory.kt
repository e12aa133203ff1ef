/*
 * Builds a StreamModelLoader that delegates URL loading to the String-to-InputStream loader from
 * Glide's multi-factory, so Web avatars reuse the existing string handling.
 */
package avatar

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class StreamModelLoaderFactory : ModelLoaderFactory<AvatarModel.StreamSource.Web, InputStream> {

    override fun teardown() {
    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AvatarModel.StreamSource.Web, InputStream> {
        val stringLoader = multiFactory.build(String::class.java, InputStream::class.java)
        return StreamModelLoader(stringLoader)
    }
}
