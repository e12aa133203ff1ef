package transition

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * Fades the loaded image in over durationMillis. With a placeholder the placeholder fades out at
 * the same time (a cross fade), without one the image fades in alone.
 */
object PlaceholderFadeTransition {
    fun create(durationMillis: Int, placeholder: Drawable?): DrawableTransitionOptions =
        DrawableTransitionOptions.with(
            DrawableCrossFadeFactory.Builder(durationMillis)
                .setCrossFadeEnabled(placeholder != null)
                .build()
        )
}
