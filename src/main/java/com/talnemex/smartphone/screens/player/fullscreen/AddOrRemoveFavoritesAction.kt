/*
 * Adds the current content to the shared favorites manager or removes it from there, depending on
 * the add flag.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.common.ManagerHolder
import com.talnemex.common.player.states.ContentStatus

internal suspend fun FullScreenPlayerViewModel.addOrRemoveFavoritesAction(add: Boolean, contentStatus: ContentStatus) {
    if (add) {
        // Casts to Available, so any other ContentStatus throws ClassCastException; adding also
        // passes the slug.
        ManagerHolder.favoritesManager.addToFavorites((contentStatus as ContentStatus.Available<*>).identity, contentStatus.slug)
    } else {
        ManagerHolder.favoritesManager.removeFromFavorites((contentStatus as ContentStatus.Available<*>).identity)
    }
}
