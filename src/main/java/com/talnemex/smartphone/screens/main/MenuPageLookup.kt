/*
 * Resolves which page a selected menu item opens by turning the item's id into a page key and
 * looking it up in the menu state's pages.
 */
package com.talnemex.smartphone.screens.main

import android.view.MenuItem
import com.talnemex.common.content.pages.dtos.MenuState
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.utils.toPageKey

fun MenuState.getPageForMenuItem(item: MenuItem): PageItem? = lookupPage(this, item)

private fun lookupPage(state: MenuState, item: MenuItem): PageItem? {
    val page: PageItem? = state.pages.getOrNull(item.itemId.toPageKey())
    return page
}
