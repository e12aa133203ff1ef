/*
 * Maps content types to a watch-or-listen action and picks the string resource for each action
 * label. Callers derive an ActionType with toActionType and pass it to getActionTextResId, so
 * audio content gets listen wording and everything else gets watch wording.
 */
package com.talnemex.common.ui.watchAvailability

import com.talnemex.common.StringResources
import com.talnemex.common.content.ContentType

/**
 * Radio stations, audio shows and audio show parts are listened to; every other type falls to
 * WATCH.
 */
fun ContentType.toActionType(): ActionType {
    return when (this) {
        ContentType.RADIO_STATIONS, ContentType.AUDIOSHOWS, ContentType.AUDIOSHOW_PARTS -> ActionType.LISTEN
        else -> ActionType.WATCH
    }
}

/**
 * Neither inner when has an else, so a new ActionTextType value needs a branch in both; isPlural
 * matters only where a plural resource exists, e.g. WATCH with ACTION_FROM and isPlural true gives
 * watchFromPlural.
 */
fun ActionTextType.getActionTextResId(
    actionType: ActionType,
    isPlural: Boolean = false
) = when (actionType) {
    ActionType.WATCH -> when (this) {
        ActionTextType.ACTION -> StringResources.watchAction
        ActionTextType.ACTION_FOR_FREE -> StringResources.watchForFree
        ActionTextType.ACTION_BY_SUBSCRIPTION -> StringResources.watchBySubscription
        ActionTextType.ACTION_FOR -> if (isPlural) StringResources.watchForPlural else StringResources.watchFor
        ActionTextType.ACTION_FROM -> if (isPlural) StringResources.watchFromPlural else StringResources.watchFrom
        ActionTextType.FOR_ACTION_SUBSCRIBE -> StringResources.forWatchSubscribe
        ActionTextType.CONTINUE_ACTION_SHORT -> StringResources.continueWatchShort
    }
    ActionType.LISTEN -> when (this) {
        ActionTextType.ACTION -> StringResources.listenAction
        ActionTextType.ACTION_FOR_FREE -> StringResources.listenForFree
        ActionTextType.ACTION_BY_SUBSCRIPTION -> StringResources.listenBySubscription
        ActionTextType.ACTION_FOR -> StringResources.listenFor
        ActionTextType.ACTION_FROM -> if (isPlural) StringResources.listenFromPlural else StringResources.listenFrom
        ActionTextType.FOR_ACTION_SUBSCRIBE -> StringResources.forListenSubscribe
        ActionTextType.CONTINUE_ACTION_SHORT -> StringResources.continueListenShort
    }
}
