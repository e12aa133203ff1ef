package com.talnemex.smartphone.screens.matchDetails

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.player.states.PlayerInitialContent

/**
 * Action on clicking [MatchFloatingButton].
 * - in cases [EventType.CURRENT] and [EventType.CATCHUP] the player is opened for the match
 * - in case [EventType.FUTURE] the button should add reminder
 * - in case [EventType.FUTURE_WITH_REMINDER] the button should delete reminder
 * - in any other case, the button does nothing
 */
internal fun MatchFloatingButtonAction(programEvent: ProgramEventItem, fragment: MatchDetailsFragment) = {
    when (programEvent.type) {
        // A live match or a catch-up opens the player by match id and starts playback at once.
        EventType.CURRENT, EventType.CATCHUP -> {
            // If the fragment has no main activity, the click does nothing.
            fragment.mainActivity()?.router?.setPlayerOverlay(
                PlayerOverlayArguments(
                    initialContent = PlayerInitialContent.ByContentIdentity(ContentIdentity.match(fragment.matchViewModel().matchId)),
                    relatedContentContext = RelatedContentContext.Empty,
                    autoplay = true
                )
            )
        }
        // Reminders belong to the program event, so adding and deleting them pass its info and not
        // the match id.
        EventType.FUTURE -> fragment.matchViewModel().addReminder(programEvent.info)
        EventType.FUTURE_WITH_REMINDER -> fragment.matchViewModel().deleteReminder(programEvent.info)
        else -> Unit
    }
}
