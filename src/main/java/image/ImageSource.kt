package image

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An image given either as a vector or as a drawable resource.
 */
sealed class ImageSource {
    data class Vector(val imageVector: ImageVector) : ImageSource()

    data class Resource(@DrawableRes val resId: Int) : ImageSource()
}
