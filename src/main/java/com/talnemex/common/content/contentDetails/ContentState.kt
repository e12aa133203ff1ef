/*
 * Describes a content item's state: its identity, its download item, and optional playback info
 * and watch availability, either of which may be null.
 */
package com.talnemex.common.content.contentDetails

import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.features.downloads.DownloadContentItem

interface ContentState : WithContentIdentity {
    override val id: String
    val item: DownloadContentItem
    val playableInfo: PlayableContentInfo?
    val availability: WatchAvailabilityState?
}
