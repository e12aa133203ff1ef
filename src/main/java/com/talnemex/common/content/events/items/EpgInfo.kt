/*
 * Program guide state: unavailable, loading, or loaded with a raw event.
 */
package com.talnemex.common.content.events.items

sealed class EpgInfo {
    object Unavailable : EpgInfo()

    object Loading : EpgInfo()

    data class Loaded(
        val event: RawEventItem
    ) : EpgInfo()
}
