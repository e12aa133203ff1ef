/*
 * Builds a flat, display-ready description of a video-on-demand title from one of three detail
 * DTOs: series, movie or audioshow. Each factory turns missing lists into empty ones, treats
 * non-positive years as absent and picks the image variants for the screen. The same model moves
 * between Android components through a hand-written Parcelable pair. There, `writeToParcel` and
 * `CREATOR.createFromParcel` must read and write the fields in exactly the same order, with an int
 * presence flag before each nullable primitive or enum. It is also `Serializable`.
 */
package com.talnemex.common.content.base

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.actors.CastMembers
import com.talnemex.common.content.audioshow.AudioshowDetailsDto
import com.talnemex.common.content.base.dtos.RatingDto
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.movies.MovieDetailsDto
import com.talnemex.common.content.series.dtos.SeriesDetailsDto
import com.talnemex.common.content.sharing.ContentSharingHelper
import com.talnemex.common.content.stream.trailer.TrailerItem
import com.talnemex.difflist.SluggableItem
import dates.DateParser
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The three trailing properties have defaults because only some sources fill them.
 * `numberOfSeasons` is set only by `fromSeriesDto` and `subtitle` only by `fromAudioshowDto`. None
 * of the factories below sets `castMembers`, so it stays null unless a caller passes it or it
 * comes back from a parcel.
 */
data class BaseVodInfo(
    override val id: String,
    override val slug: String,
    val name: String,
    val descriptionHtml: String,
    val genres: List<String>,
    val countries: List<String>,
    val durationInMinutes: Int,
    val productionYear: Int?,
    val originalName: String,
    val languages: List<String>,
    val ratingItem: RatingItem?,
    val studios: List<String>,
    val genreIds: List<String>,
    val releaseDate: Date?,
    val rightHolder: String?,
    val marker: Marker?,
    val preview: Image?,
    val poster: Image?,
    val banner: Image?,
    val contentBackground: Image?,
    val contentBackground2By3: Image?,
    val contentBackground16By9: Image?,
    val contentLogo: Image?,
    val contentCards: Image?,
    val userRating: Float?,
    val imdbRating: Float?,
    val kinopoiskRating: Float?,
    val trailer: TrailerItem?,
    val catalogName: String?,
    val catalogLogo: Image?,
    val share: String,
    val downloadable: Boolean,
    val storageTime: Int?,

    val numberOfSeasons: Int? = null,
    val castMembers: CastMembers? = null,
    val subtitle: String? = null,
) : SluggableItem, Serializable, Parcelable {

    companion object {

        /**
         * Series carry no single running time or download flag, so `durationInMinutes` is fixed at
         * 0 and `downloadable` at false. `numberOfSeasons` is the size of the DTO's season list.
         */
        fun fromSeriesDto(dto: SeriesDetailsDto) = with(dto) {
            // `originalName` becomes an empty string when it equals `name`, so the screen does not
            // show the title twice. `banner` falls back to the poster image when there is no
            // banner. The marker is found by matching only the first DTO marker key against
            // `Marker` entries, and an unknown key gives null.
            BaseVodInfo(
                id = id,
                slug = slug,
                name = name,
                durationInMinutes = 0,
                descriptionHtml = descriptionHtml,
                ratingItem = RatingItem.fromDto(dto.certificationRatings),
                countries = countries?.map { it.name }?.filterNotNull() ?: emptyList(),
                genres = genres?.map { it.name }?.filterNotNull() ?: emptyList(),
                genreIds = genres?.map { it.id } ?: emptyList(),
                productionYear = with(productionYear) {
                    // Non-positive years count as absent. For example, 0 becomes null and 2019
                    // stays 2019.
                    if (this != null && this > 0) this
                    else null
                },
                languages = languages
                    ?.mapNotNull { it.name }
                    ?: emptyList(),
                preview = Image.preview(images),
                poster = Image.poster(images),
                contentBackground = Image.contentBackground(images),
                contentBackground2By3 = Image.contentBg2By3(images),
                contentBackground16By9 = Image.contentBg16By9(images),
                contentCards = Image.contentCards(images),
                contentLogo = Image.contentLogo(images),
                banner = Image.banner(images) ?: Image.poster(images),
                studios = studios.mapNotNull { it.name?.takeIf { name -> name.isNotBlank() } },
                rightHolder = rightHolder?.name,
                originalName = originalName.takeIf { it != name } ?: "",
                userRating = RatingDto.user(ratings),
                imdbRating = RatingDto.imdb(ratings),
                kinopoiskRating = RatingDto.kinopoisk(ratings),
                releaseDate = releaseDate?.let { DateParser.parse(it) },
                trailer = trailer?.let { TrailerItem.fromDto(it, dto) },
                downloadable = false,
                storageTime = storageTime,
                catalogLogo = Image.logo(catalog?.images),
                catalogName = catalog?.name,
                share = ContentSharingHelper.seriesMessage(slug, name),
                marker = Marker.entries.firstOrNull { marker -> marker.key == markers?.firstOrNull() },
                numberOfSeasons = seasons.size,
            )
        }

        /**
         * The duration arrives in seconds and is truncated to whole minutes. For example, 5430
         * seconds is 90.5 minutes and is stored as 90; a null duration gives 0. A null
         * `downloadable` flag is read as false.
         */
        fun fromMovieDto(dto: MovieDetailsDto) = with(dto) {
            // Field mapping matches `fromSeriesDto` apart from duration, download flag, share
            // message and the absence of a season count.
            BaseVodInfo(
                id = id,
                slug = slug,
                name = name,
                durationInMinutes = TimeUnit.SECONDS.toMinutes(durationSec ?: 0L).toInt(),
                descriptionHtml = descriptionHtml,
                ratingItem = RatingItem.fromDto(dto.certificationRatings),
                countries = countries?.map { it.name }?.filterNotNull() ?: emptyList(),
                genres = genres?.map { it.name }?.filterNotNull() ?: emptyList(),
                genreIds = genres?.map { it.id } ?: emptyList(),
                productionYear = with(productionYear) {
                    // Same rule as for series: 0 or a negative year gives null.
                    if (this != null && this > 0) this
                    else null
                },
                languages = languages
                    ?.mapNotNull { it.name }
                    ?: emptyList(),
                preview = Image.preview(images),
                poster = Image.poster(images),
                contentBackground = Image.contentBackground(images),
                contentBackground2By3 = Image.contentBg2By3(images),
                contentBackground16By9 = Image.contentBg16By9(images),
                contentLogo = Image.contentLogo(images),
                contentCards = Image.contentCards(images),
                banner = Image.banner(images) ?: Image.poster(images),
                studios = studios.mapNotNull { it.name?.takeIf { name -> name.isNotBlank() } },
                rightHolder = rightHolder?.name,
                originalName = originalName.takeIf { it != name } ?: "",
                userRating = RatingDto.user(ratings),
                imdbRating = RatingDto.imdb(ratings),
                kinopoiskRating = RatingDto.kinopoisk(ratings),
                releaseDate = releaseDate?.let { DateParser.parse(it) },
                trailer = trailer?.let { TrailerItem.fromDto(it, dto) },
                downloadable = downloadable ?: false,
                storageTime = storageTime,
                catalogLogo = Image.logo(catalog?.images),
                catalogName = catalog?.name,
                share = ContentSharingHelper.movieMessage(slug, name),
                marker = Marker.entries.firstOrNull { marker -> marker.key == markers?.firstOrNull() },
            )
        }

        /**
         * The duration is divided by 60 with integer division, so 150 becomes 2 minutes. Both the
         * general and the 16:9 background use the 1:1 card image. Only one language is kept. The
         * trailer, marker, catalog, release date and storage time are all null. The share text
         * comes from `seriesMessage`. The DTO's `altDescription` becomes `subtitle`.
         */
        fun fromAudioshowDto(dto: AudioshowDetailsDto) = with(dto) {
            // `listOfNotNull` gives an empty language list when the audioshow has no language or
            // the language has no name.
            BaseVodInfo(
                id = id,
                slug = slug,
                name = name,
                durationInMinutes = duration?.let { it / 60 } ?: 0,
                descriptionHtml = description.orEmpty(),
                ratingItem = RatingItem.fromDto(dto.certificationRatings),
                countries = countries?.mapNotNull { it.name } ?: emptyList(),
                genres = genres?.mapNotNull { it.name } ?: emptyList(),
                genreIds = genres?.map { it.id } ?: emptyList(),
                productionYear = productionYear
                    ?.takeIf { it > 0 },
                languages = listOfNotNull(language?.name),
                preview = Image.preview(images),
                poster = Image.poster(images),
                contentBackground = Image.card1By1(images),
                contentBackground2By3 = Image.contentBg2By3(images),
                contentBackground16By9 = Image.card1By1(images),
                contentCards = Image.contentCards(images),
                contentLogo = Image.contentLogo(images),
                banner = Image.banner(images) ?: Image.poster(images),
                studios = studios?.mapNotNull { it.name }.orEmpty(),
                rightHolder = rightHolder?.name,
                originalName = originalName.takeIf { it != name } ?: "",
                userRating = RatingDto.user(ratings),
                imdbRating = RatingDto.imdb(ratings),
                kinopoiskRating = RatingDto.kinopoisk(ratings),
                trailer = null,
                marker = null,
                catalogLogo = null,
                catalogName = null,
                share = ContentSharingHelper.seriesMessage(slug, name),
                releaseDate = null,
                downloadable = false,
                storageTime = null,
                subtitle = altDescription,
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BaseVodInfo> = object : Parcelable.Creator<BaseVodInfo> {
            // Each value is read in the order `writeToParcel` writes it. The first sixteen
            // arguments are positional, so their order must match the constructor too. The `!!` on
            // required strings relies on the writer having written non-null values there. For
            // nullable numbers and the marker, a leading int of 0 means null and any other value
            // means the real value follows.
            override fun createFromParcel(parcel: Parcel) = BaseVodInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else Marker.valueOf(parcel.readString()!!),
                preview = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                poster = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                banner = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                contentBackground = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                contentBackground2By3 = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                contentBackground16By9 = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                contentLogo = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                contentCards = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                userRating = if (parcel.readInt() == 0) null else parcel.readFloat(),
                imdbRating = if (parcel.readInt() == 0) null else parcel.readFloat(),
                kinopoiskRating = if (parcel.readInt() == 0) null else parcel.readFloat(),
                trailer = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                catalogName = parcel.readString(),
                catalogLogo = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                share = parcel.readString()!!,
                downloadable = parcel.readInt() != 0,
                storageTime = if (parcel.readInt() == 0) null else parcel.readInt(),
                numberOfSeasons = if (parcel.readInt() == 0) null else parcel.readInt(),
                castMembers = parcel.readParcelable(BaseVodInfo::class.java.classLoader),
                subtitle = parcel.readString(),
            )

            // Parcelable array support requires this; the array starts filled with nulls.
            override fun newArray(size: Int): Array<BaseVodInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    /**
     * Any field that is added or moved must change here and in `createFromParcel` at the same
     * position. Otherwise every later read shifts and picks up the wrong type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(slug)
        writeString(name)
        writeString(descriptionHtml)
        writeStringList(genres)
        writeStringList(countries)
        writeInt(durationInMinutes)
        // The local copy lets the nullable property smart-cast to `Int`. The flag 0 or 1 tells the
        // reader whether a year follows.
        val productionYear = productionYear
        if (productionYear == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(productionYear)
        }
        writeString(originalName)
        writeStringList(languages)
        // The rating item sits between `languages` and `studios`, matching the eleventh positional
        // read.
        writeParcelable(ratingItem, flags)
        writeStringList(studios)
        writeStringList(genreIds)
        // The date goes through Java serialization and is read back with a cast to `Date?`.
        writeSerializable(releaseDate)
        writeString(rightHolder)
        // The marker is stored by its enum name and rebuilt with `Marker.valueOf`. Renaming an
        // entry makes `valueOf` throw for parcels written under the old name.
        val marker = marker
        if (marker == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(marker.name)
        }
        // Eight image slots follow in a fixed order that the reader repeats through named
        // arguments.
        writeParcelable(preview, flags)
        writeParcelable(poster, flags)
        writeParcelable(banner, flags)
        writeParcelable(contentBackground, flags)
        writeParcelable(contentBackground2By3, flags)
        writeParcelable(contentBackground16By9, flags)
        writeParcelable(contentLogo, flags)
        writeParcelable(contentCards, flags)
        // Each of the three ratings gets its own presence flag, because a `Float` cannot hold null
        // in a parcel.
        val userRating = userRating
        if (userRating == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeFloat(userRating)
        }
        val imdbRating = imdbRating
        if (imdbRating == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeFloat(imdbRating)
        }
        val kinopoiskRating = kinopoiskRating
        if (kinopoiskRating == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeFloat(kinopoiskRating)
        }
        // The trailer, catalog name and catalog logo follow the ratings; any of them may be null.
        writeParcelable(trailer, flags)
        writeString(catalogName)
        writeParcelable(catalogLogo, flags)
        // `share` is non-null and is read back with `!!`.
        writeString(share)
        // The boolean is stored as 1 or 0 and read back as `!= 0`.
        writeInt(if (downloadable) 1 else 0)
        // `writeInt` returns `Unit`, which is non-null, so the `?: writeInt(0)` branch runs only
        // when `storageTime` itself is null.
        storageTime?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        // Same flag-then-value pattern as `storageTime`; the flag is 0 for movies and audioshows,
        // where the season count is null.
        numberOfSeasons?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        // Cast members and subtitle are written last, matching the last two reads in
        // `createFromParcel`.
        writeParcelable(castMembers, flags)
        writeString(subtitle)
    }
}
