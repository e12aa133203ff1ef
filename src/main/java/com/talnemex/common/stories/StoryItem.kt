/*
 * Holds one page of a story: its texts, an optional button label and deeplink, and a background
 * Image whose URL is sized from a pixel height. fromDto picks the 16:9 or 9:20 background from the
 * DTO's images depending on wide, and returns null when that picker finds none. It also turns
 * blank button text and deeplink into null. imageUrl feeds buildImageRequest, which both loadImage
 * and the composable painter use, so each path requests the same URL for a given height. Parcel
 * writing and reading must keep the same six-field order.
 */
package com.talnemex.common.stories

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import coil.Coil
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Size
import com.talnemex.common.content.images.Image

class StoryItem(
    val header: String,
    val description: String,
    val slug: String,
    val buttonText: String?,
    val deeplink: String?,
    private val image: Image
) : Parcelable {
    /**
     * The width is derived from the height at the 9:20 ratio; for example a height of 2000 gives
     * 2000 * (9/20 as ratio) before truncation to Int, so rounding is always down.
     */
    fun imageUrl(heightPx: Int): String? {
        return image.getImageUrl(
            (heightPx * Image.AspectRatio.R9X20.ratio).toInt(),
            heightPx
        )
    }

    /**
     * Size.ORIGINAL asks Coil to decode at the image's own dimensions instead of scaling to a
     * target view. A null URL from imageUrl is passed through unchanged as the request data.
     */
    fun buildImageRequest(context: Context, heightPx: Int): ImageRequest {
        return ImageRequest.Builder(context)
            .data(imageUrl(heightPx))
            .size(Size.ORIGINAL)
            .build()
    }

    /**
     * Runs the request on the app-wide Coil loader with no target; the returned Disposable lets
     * the caller cancel it.
     */
    fun loadImage(context: Context, heightPx: Int): Disposable {
        return Coil.imageLoader(context).enqueue(buildImageRequest(context, heightPx))
    }

    @Composable
    fun rememberAsyncImagePainter(context: Context, heightPx: Int): AsyncImagePainter {
        return rememberAsyncImagePainter(
            model = buildImageRequest(context, heightPx),
            contentScale = ContentScale.Fit,
        )
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(header)
        out.writeString(description)
        out.writeString(slug)
        // buttonText and deeplink may be null. writeString accepts null and readString returns it,
        // so these two are read back without !!.
        out.writeString(buttonText)
        out.writeString(deeplink)
        out.writeParcelable(image, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StoryItem> {
        override fun createFromParcel(parcel: Parcel): StoryItem {
            return StoryItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(StoryItem::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<StoryItem?> {
            return arrayOfNulls(size)
        }

        /**
         * The "?: return null" exits fromDto before the constructor runs, so an item without a
         * matching background image is never created.
         */
        fun fromDto(dto: StoryItemDto, wide: Boolean): StoryItem? {
            return StoryItem(
                header = dto.header,
                description = dto.description,
                slug = dto.slug,
                buttonText = dto.button_text?.takeIf { it.isNotBlank() },
                deeplink = dto.deeplink?.takeIf { it.isNotBlank() },
                image = (if (wide) {
                    Image.background16By9(dto.images)
                } else {
                    Image.background9By20(dto.images)
                }) ?: return null
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoryItem) return false

        if (header != other.header) return false
        if (description != other.description) return false
        if (slug != other.slug) return false
        if (buttonText != other.buttonText) return false
        if (deeplink != other.deeplink) return false
        if (image != other.image) return false

        return true
    }

    override fun hashCode(): Int {
        var result = header.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        result = 31 * result + (deeplink?.hashCode() ?: 0)
        result = 31 * result + image.hashCode()
        return result
    }

    override fun toString(): String {
        return "StoryItem(header=$header, description=$description, slug=$slug, buttonText=$buttonText, deeplink=$deeplink, image=$image)"
    }


}
