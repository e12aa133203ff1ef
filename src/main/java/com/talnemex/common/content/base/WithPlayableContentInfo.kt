/*
 * Exposes optional playable content info for an item.
 */
package com.talnemex.common.content.base

import com.talnemex.common.content.PlayableContentInfo

interface WithPlayableContentInfo {
    val playableInfo: PlayableContentInfo?
}
