/*
 * Lists three player screen names, with no behaviour attached here.
 */
package com.talnemex.smartphone.screens.player

enum class PlayerScreens {
    STUB,
    DEEPLINK_RESOLVER,
    PLAYER_OVERLAY
}
