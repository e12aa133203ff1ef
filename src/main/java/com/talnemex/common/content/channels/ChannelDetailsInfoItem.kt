/*
 * Holds the display data for one channel's details page. fromDto builds it from a
 * ChannelDetailsDto: it takes light and dark logos and a live preview from the dto's images, and
 * builds a share message from the slug and name. The class is Serializable so that
 * ChannelDetailsItem can write it whole into a Parcel. For example, dvbPosition 5 and name "News"
 * give nameWithPosition "05 News".
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.images.Image
import com.talnemex.common.content.images.ThemedImage
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.content.sharing.ContentSharingHelper
import com.talnemex.difflist.SluggableItem
import java.io.Serializable

data class ChannelDetailsInfoItem(
    override val id: String,
    override val slug: String,
    val name: String,
    val descriptionHtml: String,
    val logo: ThemedImage,
    val preview: Image?,
    val catchupPeriod: PeriodItem?,
    val share: String,
    val dvbPosition: Int?
) : SluggableItem, Serializable {
    // Computed on each access so it is not stored or serialized
    val nameWithPosition: String
        get() = dvbPosition?.let { "%02d".format(it) + " " + name } ?: name

    companion object {
        /**
         * A missing description becomes an empty string. catchupPeriod stays null when catch-up
         * availability is absent, marked not available, or has no period.
         */
        fun fromDto(
            dto: ChannelDetailsDto
        ) = ChannelDetailsInfoItem(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            descriptionHtml = dto.descriptionHtml.orEmpty(),
            logo = ThemedImage(
                imageLightTheme = Image.logoLightTheme(dto.images),
                imageDarkTheme = Image.logoDarkTheme(dto.images)
            ),
            preview = Image.livePreview(dto.preview),
            catchupPeriod = dto.catchupAvailability?.takeIf { it.available }?.period?.let { PeriodItem.fromDto(it) },
            share = ContentSharingHelper.channelMessage(dto.slug, dto.name),
            dvbPosition = dto.dvbPosition
        )
    }
}
