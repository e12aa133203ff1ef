/*
 * Renders up-vote and down-vote icon buttons for a piece of content whose vote is a nullable
 * Boolean: true means up, false means down, and null means no vote. Each public button comes in
 * two forms. The handler form collects the handler's vote state and passes it, along with the
 * handler's toggle method, to the plain form. The plain form picks the active or inactive icon and
 * delegates to a shared private button. That private button sends a click to the toggle callback
 * or to the sign-in callback, depending on authorization at click time.
 */
package com.talnemex.common.content.votes

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.talnemex.common.AppResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.utils.asThemeColor

@Composable
private fun VoteButton(
    drawableRes: Int,
    modifier: Modifier,
    tint: Color,
    onSignInRequired: () -> Unit,
    onToggle: () -> Unit,
) {
    // Unauthorized users are asked to sign in instead of voting.
    val onClick = remember(onToggle, onSignInRequired) {
        {
            // The remembered lambda is rebuilt only when one of the two callbacks changes, and the
            // authorization check inside it runs on every click, so signing in after composition
            // takes effect without recomposing.
            if (UserInfo.isAuthorized()) onToggle()
            else onSignInRequired()
        }
    }
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Icon(
            painter = painterResource(drawableRes),
            contentDescription = null,
            tint = tint,
        )
    }
}

@Composable
fun VoteDownButton(
    modifier: Modifier = Modifier,
    vote: Boolean?,
    iconActive: Int = AppResources.voteDownActiveIcon,
    iconInactive: Int = AppResources.voteDownInactiveIcon,
    tint: Color = MaterialTheme.colors.asThemeColor(),
    onSignInRequired: () -> Unit,
    onToggleVoteDown: () -> Unit,
) {
    // Only a down vote (false) shows the active icon; null and true both show the inactive one.
    VoteButton(
        drawableRes = if (vote == false) iconActive else iconInactive,
        modifier = modifier,
        tint = tint,
        onSignInRequired = onSignInRequired,
        onToggle = onToggleVoteDown
    )
}

@Composable
fun VoteDownButton(
    modifier: Modifier = Modifier,
    voteHandler: VoteContentHandler,
    iconActive: Int = AppResources.voteDownActiveIcon,
    iconInactive: Int = AppResources.voteDownInactiveIcon,
    tint: Color = MaterialTheme.colors.asThemeColor(),
    onSignInRequired: () -> Unit,
) {
    // Collecting the handler's vote flow recomposes this button whenever the vote changes, so the
    // icon follows each toggle.
    val vote by voteHandler.vote.collectAsState()
    VoteDownButton(
        modifier = modifier,
        vote = vote,
        iconActive = iconActive,
        iconInactive = iconInactive,
        tint = tint,
        onSignInRequired = onSignInRequired,
        onToggleVoteDown = voteHandler::toggleVoteDown,
    )
}

@Composable
fun VoteUpButton(
    modifier: Modifier = Modifier,
    vote: Boolean?,
    iconActive: Int = AppResources.voteUpActiveIcon,
    iconInactive: Int = AppResources.voteUpInactiveIcon,
    tint: Color = MaterialTheme.colors.asThemeColor(),
    onSignInRequired: () -> Unit,
    onToggleVoteUp: () -> Unit,
) {
    // Only an up vote (true) shows the active icon; false and null both show the inactive one.
    VoteButton(
        drawableRes = if (vote == true) iconActive else iconInactive,
        modifier = modifier,
        tint = tint,
        onSignInRequired = onSignInRequired,
        onToggle = onToggleVoteUp
    )
}

@Composable
fun VoteUpButton(
    modifier: Modifier = Modifier,
    voteHandler: VoteContentHandler,
    iconActive: Int = AppResources.voteUpActiveIcon,
    iconInactive: Int = AppResources.voteUpInactiveIcon,
    tint: Color = MaterialTheme.colors.asThemeColor(),
    onSignInRequired: () -> Unit,
) {
    // Same as the down button: the collected state drives the icon, and the handler's toggleVoteUp
    // becomes the click action.
    val vote by voteHandler.vote.collectAsState()
    VoteUpButton(
        modifier = modifier,
        vote = vote,
        iconActive = iconActive,
        iconInactive = iconInactive,
        tint = tint,
        onSignInRequired = onSignInRequired,
        onToggleVoteUp = voteHandler::toggleVoteUp,
    )
}
