/*
 * Builds a trailer item that links a trailer to its parent movie or series, from a TrailerDto plus
 * either the parent's details or an explicit parent identity. Each builder picks a preview image
 * and passes the same image to PlayableContentInfo.fromTrailer, so the playback info and the item
 * show the same preview. The item is a Parcelable whose creator reads the nested parcelables with
 * this class's loader, in the same order writeToParcel writes them.
 */
package com.talnemex.common.content.stream.trailer

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.movies.MovieDetailsDto
import com.talnemex.common.content.series.dtos.SeriesDetailsDto
import java.io.Serializable

data class TrailerItem(
    override val identity: ContentIdentity,
    override val playableInfo: PlayableContentInfo,
    val parentIdentity: ContentIdentity,
    val parentSlug: String,
    val name: String,
    val preview: Image?
) : Parcelable, WithPlayableContentInfo, WithContentIdentity, Serializable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrailerItem> {
            override fun createFromParcel(parcel: Parcel) = TrailerItem(
                identity = parcel.readParcelable(TrailerItem::class.java.classLoader)!!,
                playableInfo = parcel.readParcelable(TrailerItem::class.java.classLoader)!!,
                parentIdentity = parcel.readParcelable(TrailerItem::class.java.classLoader)!!,
                parentSlug = parcel.readString()!!,
                name = parcel.readString()!!,
                preview = parcel.readParcelable(TrailerItem::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<TrailerItem?>(size)
        }

        /**
         * For a series parent, uses the series id, its slug and its images as the fallback preview
         * when the trailer has no images of its own.
         */
        fun fromDto(dto: TrailerDto, series: SeriesDetailsDto) =
            fromDto(
                dto = dto,
                parentIdentity = ContentIdentity.series(series.id),
                parentSlug = series.slug,
                previewImages = series.images
            )

        /**
         * Same as the series overload, but built from the movie's id, slug and images.
         */
        fun fromDto(dto: TrailerDto, movie: MovieDetailsDto) =
            fromDto(
                dto = dto,
                parentIdentity = ContentIdentity.movie(movie.id),
                parentSlug = movie.slug,
                previewImages = movie.images
            )

        fun fromDto(
            dto: TrailerDto,
            parentIdentity: ContentIdentity,
            parentSlug: String,
            previewImages: List<ImageDto>? = null
        ): TrailerItem {
            // Trailer's own images take precedence over the parent's preview
            val preview = Image.all(dto.images) ?: Image.preview(previewImages)
            return TrailerItem(
                identity = ContentIdentity.trailer(dto.id),
                playableInfo = PlayableContentInfo.fromTrailer(dto, preview),
                parentIdentity = parentIdentity,
                parentSlug = parentSlug,
                name = dto.name,
                preview = preview
            )
        }

        /**
         * Takes a ready preview image instead of an image list. A null parentSlug falls back to
         * "trailer", so parentSlug is never null.
         */
        fun fromDto(
            dto: TrailerDto,
            parentIdentity: ContentIdentity,
            parentSlug: String? = null,
            previewImage: Image? = null
        ): TrailerItem {
            val preview = Image.all(dto.images) ?: previewImage
            return TrailerItem(
                identity = ContentIdentity.trailer(dto.id),
                playableInfo = PlayableContentInfo.fromTrailer(dto, preview),
                parentIdentity = parentIdentity,
                parentSlug = parentSlug ?: "trailer",
                name = dto.name,
                preview = preview
            )
        }
    }

    /**
     * Derived from identity when the object is built, so it is not written to the parcel and is
     * worked out again after unparceling.
     */
    override val id = identity.id

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(identity, flags)
        out.writeParcelable(playableInfo, flags)
        out.writeParcelable(parentIdentity, flags)
        out.writeString(parentSlug)
        out.writeString(name)
        // The preview may be null; it is the only field the creator reads without !!, so a missing
        // preview survives the round trip.
        out.writeParcelable(preview, flags)
    }
}
