/*
 * Holds the menu's pages, an optional search page and a profile id, saved through a hand-written
 * Parcelable. The main page index is computed once from pages, while mainPage is resolved lazily
 * on first access. writeToParcel and CREATOR must use the same field order: page count, each page,
 * search page, profile id.
 */
package com.talnemex.common.content.pages.dtos

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.utils.indexToId

data class MenuState(
    val pages: List<PageItem>,
    val searchPage: PageItem?,
    val profileId: String?
) : Parcelable {
    /**
     * Not written to the parcel; it is recomputed from pages when CREATOR builds a new instance.
     */
    val mainPageIndex: Int = pages.mainPageIndex()
    /**
     * Getter, so indexToId runs on every access.
     */
    val mainPageId: Int
        get() = indexToId(mainPageIndex)

    // A navigation page without its own blocks falls back to its first subpage
    val mainPage: PageItem? by lazy {
        pages.getOrNull(mainPageIndex)
            ?.let { page ->
                if (page is PageItem.Navigation && page.blocks.isEmpty()) {
                    page.subpages.firstOrNull()
                } else {
                    page
                }
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Count goes first so createFromParcel knows how many pages to read back.
            writeInt(pages.size)
            pages.forEach { writeParcelable(it, flags) }
            writeParcelable(searchPage, flags)
            writeString(profileId)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MenuState> {
            override fun createFromParcel(parcel: Parcel): MenuState = with(parcel) {
                @Suppress("UNCHECKED_CAST")
                val pages = List(readInt()) {
                    readParcelable<PageItem>(MenuState::class.java.classLoader)
                } as List<PageItem>
                val searchPage = readParcelable<PageItem?>(MenuState::class.java.classLoader)
                val profileId = readString()
                MenuState(pages, searchPage, profileId)
            }

            override fun newArray(size: Int): Array<MenuState?> = arrayOfNulls(size)
        }
    }
}
