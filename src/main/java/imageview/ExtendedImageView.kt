package imageview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The base of the app's image views: a plain ImageView that subclasses extend.
 */
open class ExtendedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle)
