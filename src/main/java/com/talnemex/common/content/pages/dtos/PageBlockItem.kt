/*
 * Pairs a block id with its typed PageBlockType and can be passed as Parcelable or Serializable.
 * Conversion from PageDto drops blocks whose type PageBlockType.fromDto cannot resolve, and gives
 * an empty list when the page has no blocks.
 */
package com.talnemex.common.content.pages.dtos

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class PageBlockItem(
    val id: String?,
    val type: PageBlockType
) : Serializable, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeParcelable(type, flags)
        }
    }

    companion object {
        private const val voteOfferId = "vote_offer"

        @JvmField
        val CREATOR = object : Parcelable.Creator<PageBlockItem> {
            override fun createFromParcel(parcel: Parcel): PageBlockItem = with(parcel) {
                // The !! relies on writeToParcel having written the non-null type right after id.
                PageBlockItem(readString(), readParcelable<PageBlockType>(PageBlockItem::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<PageBlockItem?> = arrayOfNulls(size)
        }

        fun blocksFromPageDto(page: PageDto): List<PageBlockItem> =
            page.blocks?.mapNotNull { blockDto ->
                fromDto(dto = blockDto, pageId = page.id)
            } ?: emptyList()

        /**
         * Returns null when fromDto returns null; the item takes the block's id, while pageId is
         * only passed on to fromDto.
         */
        fun fromDto(dto: BlockDto, pageId: String) = PageBlockType
            .fromDto(dto, pageId)
            ?.let { PageBlockItem(id = dto.id, type = it) }

        fun List<PageBlockItem>.addVoteBlock(): List<PageBlockItem> =
            toMutableList().toList()
    }
}
