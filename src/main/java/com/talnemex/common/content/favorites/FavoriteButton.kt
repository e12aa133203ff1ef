package com.talnemex.common.content.favorites

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.talnemex.common.api.UserInfo
import com.talnemex.common.utils.asThemeColor
import com.talnemex.smartphone.R

/**
 * The favorites toggle of a details screen: filled while the content is a favorite; a tap adds or
 * removes it for a signed-in user, and asks others to sign in.
 */
@Composable
fun FavoriteButton(
    handler: FavoriteContentHandler,
    onSignIn: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val isFavorite by handler.isFavoriteFlow.collectAsState()
    IconButton(
        onClick = { if (UserInfo.isAuthorized()) handler.toggleFavorite() else onSignIn() },
        modifier = modifier,
    ) {
        Icon(
            painter = painterResource(if (isFavorite) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off),
            contentDescription = null,
            tint = MaterialTheme.colors.asThemeColor(),
        )
    }
}
