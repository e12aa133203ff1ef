/*
 * Turns a content identity into a flow of its base VOD info by picking the repository for its
 * content type and mapping each emitted item to its info.
 */
package com.talnemex.common.content

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.base.BaseVodInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class ObserveBaseVodInfo {
    operator fun invoke(identity: ContentIdentity): Flow<BaseVodInfo> {
        // Any other type throws IllegalStateException when invoke is called, before any flow is
        // returned.
        return when (identity.type) {
            ContentType.MOVIES -> RepositoryHolder.moviesRepository.getFlow(identity.id).map { it.info }
            ContentType.SERIES, ContentType.EPISODES -> RepositoryHolder.seriesRepository.getFlow(identity).map { it.info }
            ContentType.AUDIOSHOWS, ContentType.AUDIOSHOW_PARTS -> RepositoryHolder.audioshowRepository.getFlow(identity).map { it.baseVodInfo }
            else -> error("Only vod info")
        }
    }
}
