/*
 * Holds the audioshow details screen model. The companion fromDto turns an AudioshowDetailsDto
 * into show-level Info, one Part per part DTO, and playable info for the show and the chosen part.
 * Parts whose id matches the chosen part are flagged selected, and playableInfo reads the first
 * flagged one. Download states and watch progress are merged in later by the copy methods, which
 * rebuild the parts list keyed by part id instead of changing the item. Each Part derives its own
 * progress, card and duration text from its fields.
 */
package com.talnemex.common.content.audioshow.item

import android.content.res.Resources
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.Progress
import com.talnemex.common.content.actors.CastMembers
import com.talnemex.common.content.audioshow.AudioshowDetailsDto
import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.base.Label
import com.talnemex.common.content.base.Marker
import com.talnemex.common.content.base.RatingItem
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.base.dtos.RatingDto
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.votes.VoteItem
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.common.features.downloads.DownloadContentItem
import com.talnemex.common.helpers.time.ClockFormatter
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.difflist.SluggableItem
import com.talnemex.common.PluralResources
import com.talnemex.common.StringResources
import java.util.concurrent.TimeUnit

data class AudioshowDetailsItem(
    val info: Info,
    val baseVodInfo: BaseVodInfo,
    val parts: List<Part>,
    val vote: VoteItem? = null,
    val audioshowPlayableInfo: PlayableContentInfo?,
    val isFavorite: Boolean? = null,
) : DownloadContentItem, WithPlayableContentInfo {
    /**
     * Computed once per instance, and copies compute their own. It is null when no part is
     * flagged, for example when the parts list is empty or selectedPartId matched nothing.
     */
    override val playableInfo: PlayableContentInfo? by lazy {
        parts.firstOrNull { it.selected }?.playableInfo
    }

    override val contentName: String
        get() = info.title

    override val id: String
        get() = info.id

    override val slug: String
        get() = info.slug

    /**
     * Every part's downloadInfo is replaced, so a part missing from the map gets null and loses
     * any earlier info.
     */
    fun copyWithDownloadInfos(infosById: Map<String, DownloadInfo>) =
        copy(parts = parts.map { part ->
            part.copy(downloadInfo = infosById[part.id])
        })

    /**
     * An empty map returns this same instance. Otherwise parts absent from the map are reset to 0;
     * for example, {"a" to 40} with parts a and b gives a=40 and b=0.
     */
    fun copyWithProgresses(progresses: Map<String, Int>): AudioshowDetailsItem =
        if (progresses.isEmpty()) {
            this
        } else {
            copy(parts = parts.map { part ->
                part.copy(watchedPercents = progresses[part.id] ?: 0)
            })
        }

    /**
     * The ids keep the order of parts and are the keys the two copy methods look up.
     */
    fun getPartsIds(): List<String> = parts.map { it.id }

    data class Info(
        override val id: String,
        override val slug: String,
        val title: String,
        val originalTitle: String,
        val subtitle: String?,
        val description: String?,
        val cover: Image?,
        val productionYear: Int?,
        val userRating: Float?,
        val genres: List<String>,
        val language: String?,
        val rightHolder: String?,
        val externalCatalog: String?,
        val studios: List<String>?,
        val countries: List<String>,
        val ratingItem: RatingItem?,
        val castMembers: CastMembers? = null
    ) : SluggableItem

    data class Part(
        override val id: String,
        override val slug: String,
        val showId: String,
        val showName: String,
        val partName: String?,
        val partNumber: Int,
        val durationSec: Long,
        val cover: Image?,
        val watchedPercents: Int,
        val marker: Marker?,
        val playableInfo: PlayableContentInfo,
        val downloadInfo: DownloadInfo? = null,
        val downloadable: Boolean,
        val storageTime: Int?,
        val selected: Boolean
    ) : WithContentIdentity, ContentNamedItem, SluggableItem {

        override val identity: ContentIdentity = ContentIdentity.audioshowPart(id)
        /**
         * Falls back to the show name when the part has no name of its own.
         */
        override val contentName: String
            get() = partName ?: showName

        /**
         * Set at construction, so only a new Part from copy picks up new percents. For example, 40
         * gives 0.4f, while 0 or negative values give no progress.
         */
        val progress = if (watchedPercents > 0) {
            Progress.Static(watchedPercents / 100f)
        } else {
            null
        }

        /**
         * Built on first access. Because it reads progress and marker, a copy with new percents
         * builds a fresh card.
         */
        val cardItem: CardItem.Square by lazy {
            CardItem.Square(toCardInfo(), false, null)
        }

        /**
         * Both values are whole numbers and leftover seconds are dropped. For example, 5430 s
         * gives 1 hour, and 90 total minutes minus 60 gives 30, so the result is (1, 30).
         */
        private fun getHoursAndMinutes(): Pair<Int, Int> {
            val unit = TimeUnit.SECONDS
            val hours = unit.toHours(durationSec).toInt()
            val hoursInMinutes = TimeUnit.HOURS.toMinutes(hours.toLong())
            val minutes = (unit.toMinutes(durationSec) - hoursInMinutes).toInt()
            return Pair(hours, minutes)
        }

        /**
         * For example, part 3 with contentName "Intro" is titled "3. Intro". With no rating item,
         * inappropriate is false and there is no age tag.
         */
        private fun toCardInfo() = CardInfo(
            id = id,
            title = "$partNumber. $contentName",
            resourceId = id,
            deeplink = null,
            inappropriate = playableInfo.ratingItem?.mayBeInappropriate ?: false,
            progress = progress,
            contentType = ContentType.AUDIOSHOW_PARTS,
            ageRestrictionTag = playableInfo.ratingItem?.tag,
            contentImage = CardImages(card1By1 = cover),
            label = marker?.let { Label.fromMarker(it) },
        )

        /**
         * Each plural form is picked by its own count, and the hours part is left out when there
         * are zero hours. For example, 5430 s uses HOURS_AND_MINUTES with 1 and 30, and 45 s uses
         * MINUTES_ONLY with 0.
         */
        fun formatDuration(resources: Resources): CharSequence {
            val (hours, minutes) = getHoursAndMinutes()
            val minutesString = resources.getQuantityString(
                PluralResources.MINUTES,
                minutes,
            )
            return if (hours > 0) {
                val hoursString = resources.getQuantityString(
                    PluralResources.HOURS,
                    hours,
                )
                resources.getString(
                    StringResources.HOURS_AND_MINUTES,
                    hours,
                    hoursString,
                    minutes,
                    minutesString,
                )
            } else {
                resources.getString(
                    StringResources.MINUTES_ONLY,
                    minutes,
                    minutesString,
                )
            }
        }

        /**
         * Passes the raw second count, narrowed to Int, to ClockFormatter.
         */
        fun formatDurationShort(): CharSequence = ClockFormatter.formatMinutes(durationSec.toInt())

        companion object {
            fun fromDto(
                audioshowDto: AudioshowDetailsDto,
                partDto: AudioshowDetailsDto.PartDto,
                selected: Boolean,
            ): Part {
                // Resolved once and shared by every part that has no images of its own.
                val showCover = Image.cover(audioshowDto.images)
                return Part(
                    id = partDto.id,
                    slug = partDto.slug,
                    showId = audioshowDto.id,
                    showName = audioshowDto.name,
                    partName = partDto.name,
                    partNumber = partDto.number,
                    durationSec = partDto.durationSec,
                    // Falls back to the show cover when the part has no own images
                    cover = partDto.images?.let { Image.cover(it) } ?: showCover,
                    watchedPercents = 0,
                    // Only the first marker key is taken into account
                    marker = partDto.markers?.firstOrNull()?.let { key ->
                        Marker.entries.find { it.key == key }
                    },
                    playableInfo = PlayableContentInfo.fromPartDto(audioshowDto, partDto),
                    downloadable = partDto.downloadable ?: false,
                    storageTime = partDto.storageTime,
                    selected = selected,
                )
            }
        }
    }

    /**
     * Id and slug default to the wrapped part's, so list diffing tracks the same part while
     * isPlaying changes.
     */
    data class PartWithPlaybackState(
        val part: Part,
        override val id: String = part.id,
        override val slug: String = part.slug,
        val isPlaying: Boolean,
    ) : SluggableItem

    companion object {
        /**
         * A null selectedPartId selects the first part. A non-null id that matches no part selects
         * nothing, and then audioshowPlayableInfo receives a null part as well.
         */
        fun fromDto(dto: AudioshowDetailsDto, selectedPartId: String?): AudioshowDetailsItem {
            val selectedPart = if (selectedPartId != null) {
                dto.parts.find { it.id == selectedPartId }
            } else {
                dto.parts.firstOrNull()
            }

            val parts = dto.parts.map { partDto ->
                Part.fromDto(
                    audioshowDto = dto,
                    partDto = partDto,
                    selected = partDto.id == selectedPart?.id,
                )
            }

            // Vote and isFavorite are not set here and keep their null defaults.
            return AudioshowDetailsItem(
                info = AudioshowDetailsItem.Info(
                    id = dto.id,
                    slug = dto.slug,
                    title = dto.name,
                    originalTitle = dto.originalName,
                    subtitle = dto.altDescription,
                    description = dto.description,
                    cover = Image.cover(dto.images),
                    productionYear = dto.productionYear,
                    userRating = RatingDto.user(dto.ratings),
                    genres = dto.genres?.mapNotNull { it.name }.orEmpty(),
                    language = dto.language?.name,
                    rightHolder = dto.rightHolder?.name,
                    externalCatalog = dto.externalCatalog?.name,
                    studios = dto.studios?.mapNotNull { it.name },
                    countries = dto.countries?.mapNotNull { it.name } ?: emptyList(),
                    ratingItem = RatingItem.fromDto(dto.certificationRatings)
                ),
                baseVodInfo = BaseVodInfo.fromAudioshowDto(dto),
                parts = parts,
                audioshowPlayableInfo = PlayableContentInfo.fromAudioshowDto(dto, selectedPart),
            )
        }
    }
}
