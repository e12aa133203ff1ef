/*
 * Declares seven constants, one for each kind of action text.
 */
package com.talnemex.common.ui.watchAvailability

enum class ActionTextType {
    ACTION,

    ACTION_FOR_FREE,

    ACTION_BY_SUBSCRIPTION,

    ACTION_FOR,
    ACTION_FROM,

    FOR_ACTION_SUBSCRIBE,

    CONTINUE_ACTION_SHORT,
}
