/*
 * Turns a Web avatar into an input-stream load by passing its URL, size and options to a string
 * loader, and returns whatever that loader produces, including null.
 */
package avatar

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream

class StreamModelLoader(private val stringLoader: ModelLoader<String, InputStream>) :
    ModelLoader<AvatarModel.StreamSource.Web, InputStream> {

    override fun buildLoadData(
        model: AvatarModel.StreamSource.Web,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        return stringLoader.buildLoadData(model.url, width, height, options)
    }

    override fun handles(model: AvatarModel.StreamSource.Web): Boolean = true
}
