package com.talnemex.common.utils

import androidx.navigation.NavController

/**
 * True when the current destination is one of the menu pages (a bottom navigation tab): their ids
 * are made by PageNavIds, above the small ids written in code and below the aapt ids (0x7f......).
 */
val NavController.isRootDestination: Boolean
    get() {
        val id = currentDestination?.id ?: return false
        return PageNavIds.getPageIndex(id) >= 0 && id < 0x7f000000
    }
