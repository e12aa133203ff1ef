package imageview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

/**
 * The base of the app's image views: an ImageView whose corners follow a shape appearance
 * (cards set shapeAppearanceModel), which subclasses extend.
 */
open class ExtendedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ShapeableImageView(context, attrs, defStyle)
