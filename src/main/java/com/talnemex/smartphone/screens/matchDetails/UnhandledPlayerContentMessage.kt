package com.talnemex.smartphone.screens.matchDetails

import com.talnemex.common.player.states.ContentStatus

/**
 * Produces a lambda that formats the unhandled ContentStatus into a message.
 */
internal fun UnhandledPlayerContentMessage(content: ContentStatus) = {
    "Unhandled PlayerContent: $content"
}
