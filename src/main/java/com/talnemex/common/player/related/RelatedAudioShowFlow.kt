/*
 * Fetches an audioshow's details from the shared repository and turns its parts into related
 * content, in part order, titled with the audioshow's name.
 */
package com.talnemex.common.player.related

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity

internal suspend fun relatedAudioShowFlow(contentIdentity: ContentIdentity): RelatedContentState.Content {

    // There is no catch here, so a failure from the repository reaches the caller unchanged.
    return RepositoryHolder.audioshowRepository.getAudioshowDetails(contentIdentity).let { audioshow ->
        audioshow.parts.map { item -> item.cardItem }.let { list ->
            RelatedContentState.Content(
                items = list,
                title = audioshow.contentName
            )
        }
    }
}
