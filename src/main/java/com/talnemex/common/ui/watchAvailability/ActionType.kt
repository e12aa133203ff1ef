/*
 * Declares two action kinds, WATCH and LISTEN, as enum constants.
 */
package com.talnemex.common.ui.watchAvailability

enum class ActionType {
    WATCH, LISTEN
}
