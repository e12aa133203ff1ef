/*
 * Lists five public player screen states: EXPANDED, COLLAPSED, DRAGGED, PIP and HIDDEN.
 */
package com.talnemex.smartphone.features.player.state

enum class PlayerScreenStatus {
    EXPANDED, COLLAPSED, DRAGGED, PIP, HIDDEN
}
