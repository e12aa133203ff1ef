/*
 * Turns a news item's details from the repository into a playback status flow, preceded by Loading
 * when the item is not cached.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.news.NewsRepository
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor

@InjectConstructor
class ObservePlayerContentNews(
    private val newsRepository: NewsRepository,
) {
    fun observe(id: String): Flow<ContentStatus> = asFlow {
        newsRepository.getNewsDetails(id).let {
            // The cast widens the type to ContentStatus so that onStart can emit Loading into the
            // same flow.
            ContentStatus.Available.News(it) as ContentStatus
        }
    }.onStart {
        // The cache is checked when collection starts, before the details are fetched.
        if (!newsRepository.hasInCache(id)) {
            emit(ContentStatus.Loading(ContentIdentity.news(id)))
        }
    }
}
