/*
 * Reports whether content is downloaded: emits Loading first, then a single status from a
 * downloads manager lookup by the content id.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

object ObserveDownloadedContent {
    operator fun invoke(contentIdentity: ContentIdentity): Flow<ContentStatus> =
        asFlow {
            val item = ManagerHolder.downloadsManager.findDownloadItem(contentIdentity.id)
            // A found item yields Downloaded carrying that item; no item yields Unavailable for
            // the identity.
            if (item != null) {
                ContentStatus.Available.Downloaded(item)
            } else {
                ContentStatus.Unavailable(contentIdentity)
            }
        }.onStart {
            emit(ContentStatus.Loading(contentIdentity))
        }
}
