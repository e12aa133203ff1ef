/*
 * Shows a user avatar as a square, centre-cropped image with an optional coloured border. Loading
 * waits for runWhenReady. It then asks the image item for a URL sized to the avatar dimension,
 * wraps it in a badge and loads it through the base view with the transformations.
 */
package com.talnemex.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.talnemex.common.AppColors
import com.talnemex.common.AppDimens
import com.talnemex.common.users.profiles.items.AvatarItem
import com.talnemex.common.utils.BadgeFactory
import com.talnemex.widgets.BaseImageView
import imaging.BorderTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseImageView(context, attrs, defStyle) {
    /**
     * Read inside the deferred block, so it applies to loads that run after it is set.
     */
    var applyFrame = false

    fun setAvatar(item: AvatarItem?) {
        applyAvatar(item, null)
    }

    private fun applyAvatar(item: AvatarItem?, id: String?) {
        runWhenReady {
            // The same dimension is used for width and height, so the requested image is square. A
            // null item or image yields a null URI, which is still passed to the badge factory.
            val height = resources.getDimension(AppDimens.avatarSize).toInt()
            val uri = item?.image?.let { image ->
                image.getSizedImageUrl(
                    context,
                    width = height,
                    height = height,
                    scaleType = ImageView.ScaleType.CENTER_CROP,
                    blurred = false
                )
            }
            // CenterCrop always applies. The border, 4 pixels wide in the avatar frame colour, is
            // added only when applyFrame is set.
            loadSource(
                BadgeFactory.createBadge(context, uri, null),
                listOfNotNull(
                    CenterCrop(),
                    if (applyFrame) BorderTransformation(
                        ContextCompat.getColor(context, AppColors.avatarFrame),
                        4.0f
                    ) else null
                )
            )
        }
    }
}
