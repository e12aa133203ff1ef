/*
 * Builds the title–value rows shown in a content's details, for AudioshowDetailsItem.Info and for
 * BaseVodInfo. Both public builders first add one row per cast role present, then one row per
 * other field, in a fixed order. Absent, empty or blank fields yield no row, because the private
 * builders return null and listOfNotNull drops it. Row titles are looked up as localized strings
 * through the context held by AppContextHolder, so that holder must be set before these run.
 */
package com.talnemex.common.content.contentDetails

import base.AppContextHolder
import com.talnemex.common.content.actors.CastMembers
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.base.Person
import com.talnemex.common.PluralResources
import com.talnemex.common.StringResources
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Unlike the BaseVodInfo version, this has no duration row and returns a plain List. Production
 * year is shown as the bare number.
 */
fun AudioshowDetailsItem.Info.getDetailsList(): List<InfoDetailItem> =
    toInfoDetails(castMembers) +
            listOfNotNull(
                createDetailItemFrom(genres, StringResources.genres),
                createDetailItemFrom(countries, StringResources.countries),
                createDetailItemFrom(productionYear, null, StringResources.productionYear),
                createDetailItemFrom(originalTitle, StringResources.originalName),
                createDetailItemFrom(language, StringResources.language),
                createDetailItemFrom(ratingItem?.tag, StringResources.rating),
                createDetailItemFrom(studios, StringResources.studios),
                createDetailItemFrom(rightHolder, StringResources.rightHolder),
                createDetailItemFrom(externalCatalog, StringResources.catalog)
            )

/**
 * With no cast members this yields no rows. Otherwise it gives one row per role in this order,
 * skipping roles with nobody, so cast rows come before all other rows.
 */
private fun toInfoDetails(members: CastMembers?): List<InfoDetailItem> =
    if (members == null) {
        emptyList()
    } else {
        listOfNotNull(
            createDetailItemFrom(
                members.getWithRole(Person.Role.ACTOR),
                StringResources.actors
            ),
            createDetailItemFrom(
                members.getWithRole(Person.Role.DIRECTOR),
                StringResources.director
            ),
            createDetailItemFrom(
                members.getWithRole(Person.Role.PRESENTER),
                StringResources.presenter
            ),
            createDetailItemFrom(
                members.getWithRole(Person.Role.WRITER),
                StringResources.writer
            ),
            createDetailItemFrom(
                members.getWithRole(Person.Role.COMPOSER),
                StringResources.composer
            ),
            createDetailItemFrom(
                members.getWithRole(Person.Role.EDITOR),
                StringResources.editor
            ),
            createDetailItemFrom(
                members.getWithRole(Person.Role.PRODUCER),
                StringResources.producer
            )
        )
    }

/**
 * Null or empty lists give no row. Items are joined with a comma and a space, so ["Drama",
 * "Comedy"] becomes "Drama, Comedy".
 */
private fun createDetailItemFrom(list: List<String>?, titleId: Int): InfoDetailItem? =
    if (list.isNullOrEmpty()) {
        null
    } else {
        InfoDetailItem(
            detailTitle(titleId),
            list.joinToString(", ")
        )
    }

/**
 * Blank strings, including whitespace-only ones, give no row. A non-blank value is kept untrimmed.
 */
private fun createDetailItemFrom(str: String?, titleId: Int): InfoDetailItem? =
    if (str.isNullOrBlank()) {
        null
    } else {
        InfoDetailItem(detailTitle(titleId), str)
    }

/**
 * Any non-null number gives a row, zero included, so callers must filter out values they don't
 * want shown. Units, when present, follow after one space.
 */
private fun createDetailItemFrom(
    number: Int?,
    units: String?,
    titleId: Int
): InfoDetailItem? =
    if (number != null) {
        InfoDetailItem(
            detailTitle(titleId),
            if (units != null) {
                "$number $units"
            } else {
                number.toString()
            }
        )
    } else {
        null
    }

/**
 * Adds a duration row after genres and countries. A duration of 0 or less is turned into null and
 * dropped, while 90 gives "90 " plus the plural text chosen for 90. The plural text is fetched
 * even when the row is dropped, because arguments are evaluated first. The result is immutable.
 */
fun BaseVodInfo.getDetailsList(): ImmutableList<InfoDetailItem> =
    toInfoDetails(castMembers).plus(
        listOfNotNull(
            createDetailItemFrom(genres, StringResources.genres),
            createDetailItemFrom(countries, StringResources.countries),
            createDetailItemFrom(
                if (durationInMinutes > 0) durationInMinutes else null,
                AppContextHolder.get()
                    .resources
                    .getQuantityString(PluralResources.minutes, durationInMinutes),
                StringResources.duration
            ),
            createDetailItemFrom(productionYear, null, StringResources.productionYear),
            createDetailItemFrom(originalName, StringResources.originalName),
            createDetailItemFrom(languages, StringResources.language),
            createDetailItemFrom(ratingItem?.tag, StringResources.rating),
            createDetailItemFrom(studios, StringResources.studios),
            createDetailItemFrom(rightHolder, StringResources.rightHolder),
            createDetailItemFrom(catalogName, StringResources.catalog)
        )
    ).toImmutableList()

private fun detailTitle(resId: Int) = getString(resId)

private fun getString(stringId: Int): String = AppContextHolder.get().getString(stringId)
