/*
 * Builds purchase list items from PurchaseDto records and renders their expiry for display. The
 * factory from maps movie, series and season resources to PurchasedContent, reads the period unit
 * from the access period and parses the optional expiry date; any other record returns null. The
 * lazily built cardInfo reuses the content id and preview so a purchase can be shown as a card.
 * createExpirationText chooses between a countdown and a no-expiration string.
 */
package com.talnemex.common.content.purchases

import android.content.res.Resources
import com.talnemex.common.StringResources
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.events.items.PeriodUnit
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.images.Image
import com.talnemex.common.helpers.time.DurationFormatter
import com.talnemex.difflist.Identifiable
import dates.DateParser
import java.util.Date

data class Purchase(
    val expiresAt: Date?,
    val periodUnit: PeriodUnit,
    val content: PurchasedContent,
    val genre: String?
) : Identifiable {

    /**
     * Identity for the diff list comes from the content, so two purchases of the same content
     * count as the same item.
     */
    override val id: String
        get() = content.id

    /**
     * Built on first access and then reused; the purchase id serves as both card id and resource
     * id, and only the 16:9 preview image is set.
     */
    val cardInfo: CardInfo by lazy {
        CardInfo(
            id = id,
            title = content.title,
            resourceId = id,
            deeplink = null,
            inappropriate = false,
            progress = null,
            contentType = content.identity.type,
            contentImage = CardImages(card16By9 = content.preview)
        )
    }


    /**
     * A countdown is shown only when an expiry date exists and the unit is bounded; UNLIMITED,
     * UNKNOWN or a null date all give the no-expiration text.
     */
    fun createExpirationText(resources: Resources): String =
        if (expiresAt != null && periodUnit != PeriodUnit.UNLIMITED && periodUnit != PeriodUnit.UNKNOWN)
            DurationFormatter.formatUntil(resources, expiresAt.time, short = false)
        else
            resources.getString(StringResources.no_expiration)

    companion object {
        // Only movies, series and seasons (with a known series) produce a purchase.
        fun from(dto: PurchaseDto): Purchase? {
            // Without a resource or an access period the record is skipped.
            if (dto.resource == null || dto.accessPeriod == null) return null
            // The preview uses the banner and falls back to the poster, so a movie with only a
            // poster uses that image twice.
            val content = when (dto.resource.type) {
                "movie" -> PurchasedContent.Movie(
                    dto.resource.id,
                    dto.resource.slug,
                    dto.resource.name.orEmpty(),
                    Image.banner(dto.resource.images) ?: Image.poster(dto.resource.images),
                    Image.poster(dto.resource.images)
                )
                "series" -> PurchasedContent.Series(
                    dto.resource.id,
                    dto.resource.slug,
                    dto.resource.name.orEmpty(),
                    Image.banner(dto.resource.images) ?: Image.poster(dto.resource.images),
                    Image.poster(dto.resource.images)
                )
                "season" -> {
                    // Seasons take their name and images from the series, and a season without
                    // series data is skipped; a missing season number defaults to 1.
                    val series = dto.resource.series ?: return null
                    PurchasedContent.Season(
                        dto.resource.id,
                        dto.resource.slug,
                        series.name.orEmpty(),
                        dto.resource.number ?: 1,
                        Image.banner(series.images) ?: Image.poster(series.images),
                        Image.poster(series.images),
                        series.id
                    )
                }
                else -> return null
            }
            // Only the first genre name is kept, and expiresAt stays null when the dto has none.
            return Purchase(
                expiresAt = dto.expiresAt?.let { DateParser.parseDateString(it) },
                periodUnit = if (dto.status == "purchased")
                    PeriodUnit.parse(dto.accessPeriod.unit)
                else {
                    PeriodUnit.parse(dto.accessPeriod.unit)
                },
                content = content,
                genre = dto.resource.genres?.firstOrNull()?.name
            )
        }
    }
}
