package com.talnemex.common.utils

/**
 * Ids of the menu pages. A page's bottom menu item and its nav destination share one id, made from the page's
 * index in MenuState.pages, so a tab, its destination and its page can be found from one another.
 */
object PageNavIds {
    // Above the small ids written in code and below the aapt ids (0x7f......)
    private const val FIRST_PAGE_ID = 0x10000

    fun getNavDestId(index: Int): Int = FIRST_PAGE_ID + index

    fun getPageIndex(id: Int): Int = id - FIRST_PAGE_ID
}

fun indexToId(index: Int): Int = PageNavIds.getNavDestId(index)

fun destinationIdOf(index: Int): Int = PageNavIds.getNavDestId(index)

fun menuItemIdOf(index: Int): Int = PageNavIds.getNavDestId(index)

fun pageIndexOf(id: Int): Int = PageNavIds.getPageIndex(id)

fun Int.toDestinationId(): Int = PageNavIds.getNavDestId(this)

fun Int.toPageKey(): Int = PageNavIds.getPageIndex(this)
