package com.talnemex.common.content.favorites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.talnemex.common.api.UserInfo
import com.talnemex.smartphone.util.composables.FavoriteSwitch

/**
 * The favorite switch of a details screen: it shows the handler's state and toggles it; a viewer
 * who is not signed in is asked to sign in instead (read at click time, as the vote buttons do).
 */
@Composable
fun FavoriteButton(
    handler: FavoriteContentHandler,
    onSignIn: () -> Unit,
) {
    val isFavorite = handler.isFavoriteFlow.collectAsState().value
    FavoriteSwitch(isFavorite) {
        if (UserInfo.isAuthorized()) handler.toggleFavorite() else onSignIn()
    }
}
