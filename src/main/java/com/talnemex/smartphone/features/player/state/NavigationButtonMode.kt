/*
 * Declares an internal two-value mode for a navigation button: MINIMIZE or CLOSE.
 */
package com.talnemex.smartphone.features.player.state

internal enum class NavigationButtonMode {
    MINIMIZE,
    CLOSE
}
