/*
 * PlayableContentInfo wraps a PlayableContent together with supported platforms, a distribution
 * model, an optional purchasable identity, a rating and optional live or timeshift events, and
 * @Parcelize generates its parcelling. The companion turns channel, movie, series, episode, news,
 * audioshow, trailer and highlight data into instances. Most of these go through the private
 * fromDto, which supplies the shared defaults. The top-level extensions at the end derive
 * age-restriction flags from ratingItem.
 */
package com.talnemex.common.content

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import app.security.KeyProvider
import com.talnemex.common.BoolResIds
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.audioshow.AudioshowDetailsDto
import com.talnemex.common.content.base.RatingItem
import com.talnemex.common.content.base.dtos.CertificationRatingDto
import com.talnemex.common.content.channels.ChannelDetailsDto
import com.talnemex.common.content.channels.ChannelDetailsItem
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.images.ThemedImage
import com.talnemex.common.content.movies.MovieDetailsDto
import com.talnemex.common.content.news.NewsDto
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.content.series.dtos.EpisodeDto
import com.talnemex.common.content.series.dtos.SeriesDetailsDto
import com.talnemex.common.content.series.items.SeriesDetailsItem
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.content.sport.dtos.MatchHighlightDto
import com.talnemex.common.content.stream.dtos.StreamInfoDto
import com.talnemex.common.content.stream.trailer.TrailerDto
import kotlinx.parcelize.Parcelize

@Stable
@Parcelize
data class PlayableContentInfo(
    val content: PlayableContent,
    val platforms: List<String>,
    val distribution: Companion.Distribution,
    val purchasableIdentity: PurchasableIdentity.Content?,
    val ratingItem: RatingItem? = null,
    val liveEvent: ProgramEventItem? = null,
    val timeshiftEvents: List<ProgramEventItem> = emptyList(),
) : Parcelable {
    /**
     * Factories that set a parent (episodes, parts, catchup events) make this return the parent's
     * id; movies, channels and the series-level item return their own id.
     */
    val parentIdOrContentId: String get() = content.parentId ?: content.id

    /**
     * Only FREE counts; FREEMIUM and PAID both give false.
     */
    val isFree get() = distribution == Distribution.FREE

    companion object {
        /**
         * Used as the sole platform whenever stream info is missing or has no platform list, and
         * always for trailers and highlights.
         */
        private const val ANDROID = "android"

        @Parcelize
        enum class Distribution(override val key: String) : KeyProvider, Parcelable {
            FREEMIUM("freemium"),
            PAID("paid"),
            FREE("free");

            companion object {
                // Unknown or missing keys fall back to FREE.
                fun fromDto(value: String?): Distribution = when (value) {
                    FREEMIUM.key -> FREEMIUM
                    PAID.key -> PAID
                    FREE.key -> FREE
                    else -> FREE
                }
            }
        }

        /**
         * Shared builder. Null streamInfo gives an empty DRM list and the platforms ["android"].
         * An explicit ratingItem wins; only when it is null is a rating built from
         * certificationRatings. The label becomes the content subtitle, and isOffline is always
         * left false.
         */
        private fun fromDto(
            streamInfo: StreamInfoDto?,
            distribution: String?,
            contentIdentity: ContentIdentity,
            purchasableIdentity: PurchasableIdentity.Content?,
            slug: String,
            type: PlayableContent.Type,
            certificationRatings: List<CertificationRatingDto>? = null,
            ratingItem: RatingItem? = null,
            title: String? = null,
            label: String? = null,
            preview: Image? = null,
            poster: Image? = null,
            logo: ThemedImage = ThemedImage(),
            parentId: String? = null,
            parentSlug: String? = null,
            dvbPosition: Int? = null,
        ) = PlayableContentInfo(
            content = PlayableContent(
                identity = contentIdentity,
                slug = slug,
                type = type,
                allowedDrms = streamInfo?.drms ?: emptyList(),
                logo = logo,
                preview = preview,
                poster = poster,
                title = title,
                subtitle = label,
                parentId = parentId,
                parentSlug = parentSlug,
                dvbPosition = dvbPosition,
            ),
            platforms = streamInfo?.platforms ?: listOf(ANDROID),
            distribution = Distribution.fromDto(distribution),
            purchasableIdentity = purchasableIdentity,
            ratingItem = ratingItem ?: RatingItem.fromDto(certificationRatings),
        )

        /**
         * The channel identity is used both for the content and for its purchasable identity, so
         * buying applies to the channel itself; the logos come from light- and dark-theme images.
         */
        fun fromChannelDto(dto: ChannelDetailsDto) = with(dto) {
            val lightLogo = Image.logoLightTheme(images)
            val darkLogo = Image.logoDarkTheme(images)
            val livePreview = Image.livePreview(preview)
            val identity = ContentIdentity.channel(id)
            fromDto(
                streamInfo = streamInfo,
                distribution = distribution,
                contentIdentity = identity,
                purchasableIdentity = PurchasableIdentity.Content(identity),
                slug = slug,
                type = PlayableContent.Type.CHANNEL,
                certificationRatings = certificationRatings,
                ratingItem = null,
                title = name,
                label = null,
                preview = livePreview,
                logo = ThemedImage(
                    imageLightTheme = lightLogo,
                    imageDarkTheme = darkLogo,
                ),
                parentId = null,
                parentSlug = null,
                dvbPosition = dvbPosition,
            )
        }

        /**
         * Returns null when the showSeasonTabs boolean resource is false. Otherwise, season 2
         * episode 5 formats season_episode with "2" and "5", and a null season formats
         * episode_number with "5" alone.
         */
        fun buildLabel(context: Context, seasonNumber: Int?, episodeNumber: Int) =
            if (context.resources.getBoolean(BoolResIds.showSeasonTabs)) {
                if (seasonNumber != null) {
                    context.getString(StringResources.season_episode, seasonNumber.toString(), episodeNumber.toString())
                } else {
                    context.getString(StringResources.episode_number, episodeNumber.toString())
                }
            } else {
                null
            }

        // Only catchup events get their own playable content; other events yield null.
        fun fromChannelEvent(channelDetails: ChannelDetailsItem, event: ProgramEventItem): PlayableContentInfo? =
            channelDetails.playableInfo.takeIf { event.type == EventType.CATCHUP }?.let { playableInfo ->
                playableInfo.copy(
                    content = PlayableContent(
                        identity = ContentIdentity.event(event.id),
                        slug = "${channelDetails.info.slug}-event-${event.id}",
                        type = PlayableContent.Type.CATCHUP,
                        allowedDrms = playableInfo.content.allowedDrms,
                        logo = channelDetails.info.logo,
                        preview = event.preview,
                        title = event.name,
                        subtitle = channelDetails.info.name,
                        parentId = channelDetails.id,
                        dvbPosition = channelDetails.info.dvbPosition,
                    )
                )
            }

        /**
         * The content identity is the episode's, but the purchase identity is the series', so
         * access is checked at series level. The season number reaches the label only when
         * showSeasonHeaders is set. The label needs the TvApplication.instance context.
         */
        fun fromEpisodeDto(seriesDto: SeriesDetailsDto, episodeDto: EpisodeDto, seasonNumber: Int): PlayableContentInfo =
            with(episodeDto) {
                val poster = Image.poster(seriesDto.images)
                val preview = Image.banner(seriesDto.images) ?: poster

                fromDto(
                    streamInfo = streamInfo,
                    distribution = distribution,
                    contentIdentity = ContentIdentity.episode(id),
                    purchasableIdentity = PurchasableIdentity.Content(ContentIdentity.series(seriesDto.id)),
                    slug = slug,
                    type = PlayableContent.Type.EPISODE,
                    certificationRatings = seriesDto.certificationRatings,
                    title = seriesDto.name,
                    label = ShortEpisodeItem.buildLabel(
                        TvApplication.instance,
                        seasonNumber.takeIf { seriesDto.showSeasonHeaders },
                        number
                    ),
                    preview = Image.preview(images) ?: preview,
                    poster = poster,
                    parentId = seriesDto.id,
                    parentSlug = seriesDto.slug
                )
            }

        /**
         * The content and purchase identities are the same movie identity; the preview uses the
         * banner, or the poster when there is no banner.
         */
        fun fromMovieDto(dto: MovieDetailsDto) = with(dto) {
            val poster = Image.poster(images)
            val preview = Image.banner(images) ?: poster
            val identity = ContentIdentity.movie(id)

            fromDto(
                streamInfo = streamInfo,
                distribution = distribution,
                contentIdentity = identity,
                purchasableIdentity = PurchasableIdentity.Content(identity),
                slug = slug,
                type = PlayableContent.Type.MOVIE,
                certificationRatings = certificationRatings,
                ratingItem = null,
                title = name,
                label = null,
                preview = preview,
                poster = poster,
                logo = ThemedImage()
            )
        }

        /**
         * Returns null when the news item has no stream info. Otherwise it is always FREE, has no
         * purchasable identity, and passes an empty certification list.
         */
        fun fromNewsDto(dto: NewsDto): PlayableContentInfo? = with(dto) {
            streamInfo?.let {
                fromDto(
                    streamInfo = it,
                    distribution = Distribution.FREE.key,
                    contentIdentity = ContentIdentity.news(id),
                    purchasableIdentity = null,
                    slug = slug,
                    type = PlayableContent.Type.NEWS,
                    certificationRatings = emptyList(),
                    ratingItem = null,
                    title = name,
                    label = null,
                    preview = Image.preview(images),
                    poster = null,
                    logo = ThemedImage()
                )
            }
        }

        /**
         * Returns null when no episode is given. The content identity and slug are the series',
         * while stream info and the first-choice preview come from the episode. No parentId is
         * set, so parentIdOrContentId yields the series id.
         */
        fun fromSeriesDto(seriesDto: SeriesDetailsDto, episode: EpisodeDto?) = episode?.let { episodeDto ->
            val poster = Image.poster(seriesDto.images)
            val preview = Image.banner(seriesDto.images) ?: poster

            fromDto(
                streamInfo = episodeDto.streamInfo,
                distribution = seriesDto.distribution,
                contentIdentity = ContentIdentity.series(seriesDto.id),
                purchasableIdentity = PurchasableIdentity.Content(ContentIdentity.series(seriesDto.id)),
                slug = seriesDto.slug,
                type = PlayableContent.Type.EPISODE,
                certificationRatings = seriesDto.certificationRatings,
                ratingItem = null,
                title = seriesDto.name,
                label = null,
                preview = Image.preview(episodeDto.images) ?: preview,
                poster = poster,
                logo = ThemedImage()
            )
        }

        /**
         * Builds from an already-mapped SeriesDetailsItem: the rating is taken from the series
         * item instead of certification ratings, the poster is the series banner, and the preview
         * falls back to the series preview.
         */
        fun fromEpisodeDto(episodeDto: EpisodeDto, seasonNumber: Int, series: SeriesDetailsItem): PlayableContentInfo = episodeDto.run {
            fromDto(
                streamInfo = streamInfo,
                distribution = distribution,
                contentIdentity = ContentIdentity.episode(id),
                purchasableIdentity = PurchasableIdentity.Content(ContentIdentity.series(series.id)),
                slug = slug,
                type = PlayableContent.Type.EPISODE,
                certificationRatings = null,
                ratingItem = series.info.ratingItem,
                title = series.info.name,
                label = ShortEpisodeItem.buildLabel(
                    TvApplication.instance,
                    seasonNumber.takeIf { series.shouldShowSeasonsTabsView },
                    number
                ),
                preview = Image.preview(images) ?: series.info.preview,
                poster = series.info.banner,
                logo = ThemedImage(),
                parentId = series.id,
                parentSlug = series.slug
            )
        }

        /**
         * Trailers are always FREE, Android-only and not purchasable.
         */
        fun fromTrailer(trailer: TrailerDto, image: Image?) = PlayableContentInfo(
            content = PlayableContent.fromTrailer(trailer, image),
            platforms = listOf(ANDROID),
            distribution = Distribution.FREE,
            purchasableIdentity = null,
        )

        /**
         * If the part has images but Image.cover finds no cover in them, the Elvis still falls
         * back to the audioshow's cover. The same image is used for the preview and the logo. The
         * purchase identity and parent are the audioshow.
         */
        fun fromPartDto(audioshowDto: AudioshowDetailsDto, partDto: AudioshowDetailsDto.PartDto) = with(partDto) {
            fromDto(
                streamInfo = streamInfo,
                distribution = distribution,
                contentIdentity = ContentIdentity.audioshowPart(id),
                purchasableIdentity = PurchasableIdentity.Content(ContentIdentity.audioshow(audioshowDto.id)),
                slug = slug,
                type = PlayableContent.Type.AUDIOSHOW_PART,
                certificationRatings = audioshowDto.certificationRatings,
                ratingItem = null,
                title = audioshowDto.name,
                label = audioshowDto.altDescription,
                preview = images?.let { Image.cover(it) }
                    ?: Image.cover(audioshowDto.images),
                poster = null,
                logo = ThemedImage(
                    images?.let { Image.cover(it) }
                        ?: Image.cover(audioshowDto.images),
                ),
                parentId = audioshowDto.id,
                parentSlug = audioshowDto.slug
            )
        }

        /**
         * Returns null without a part. The content identity and slug are the audioshow's, but the
         * type is still AUDIOSHOW_PART, and stream info and images come from the part. No parent
         * is set.
         */
        fun fromAudioshowDto(
            audioshowDto: AudioshowDetailsDto,
            dto: AudioshowDetailsDto.PartDto?
        ) = dto?.let { part ->
            fromDto(
                streamInfo = part.streamInfo,
                distribution = audioshowDto.distribution,
                contentIdentity = ContentIdentity.audioshow(audioshowDto.id),
                purchasableIdentity = PurchasableIdentity.Content(ContentIdentity.audioshow(audioshowDto.id)),
                slug = audioshowDto.slug,
                type = PlayableContent.Type.AUDIOSHOW_PART,
                certificationRatings = audioshowDto.certificationRatings,
                ratingItem = null,
                title = audioshowDto.name,
                label = audioshowDto.altDescription,
                preview = part.images?.let { Image.cover(it) }
                    ?: Image.cover(audioshowDto.images),
                poster = null,
                logo = ThemedImage(
                    part.images?.let { Image.cover(it) }
                        ?: Image.cover(audioshowDto.images),
                )
            )
        }

        /**
         * Highlights are FREE, Android-only and not purchasable, like trailers.
         */
        fun fromHighlight(higlight: MatchHighlightDto) = with(higlight) {
            PlayableContentInfo(
                content = PlayableContent.fromHighlight(higlight),
                platforms = listOf(ANDROID),
                distribution = Distribution.FREE,
                purchasableIdentity = null,
            )
        }
    }
}

/**
 * False when there is no rating item.
 */
val PlayableContentInfo.mayBeInappropriate get() = ratingItem?.mayBeInappropriate ?: false

/**
 * Needs both the inappropriate flag and a minimum age above zero; a null age counts as 0, so a
 * flagged rating with no age gives false.
 */
val PlayableContentInfo.isInappropriateWithAgeCheck get() = mayBeInappropriate && (ratingItem?.minimumAge ?: 0) > 0
