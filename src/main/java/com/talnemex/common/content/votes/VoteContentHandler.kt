/*
 * Exposes the vote on one content item as a StateFlow and lets callers toggle it up or down,
 * fetching the votes manager for the content type from the DI scope on each use. The vote starts
 * as null, then after a one-second delay follows the manager's observed vote, with "up" giving
 * true, "down" giving false and anything else null. Toggles run on the IO dispatcher; for content
 * types without a manager, observing and toggling do nothing.
 */
package com.talnemex.common.content.votes

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.audioshow.AudioshowVotesManager
import com.talnemex.common.content.movies.MoviesVotesManager
import com.talnemex.common.content.series.SeriesVotesManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import toothpick.Scope

class VoteContentHandler(
    private val diScope: Scope,
    private val coroutineScope: CoroutineScope,
    private val exceptionHandler: CoroutineExceptionHandler,
    private val contentIdentity: ContentIdentity
) {
    val vote =
        MutableStateFlow<Boolean?>(null).apply {
            coroutineScope.launch(exceptionHandler) {
                delay(1000)

                val voteManager = getVotesManager()

                // An error in the observed flow is turned into one null emission, which clears the
                // vote; observation then ends because the upstream has failed.
                voteManager?.observeVoteById(contentIdentity.id)?.catch { emit(null) }?.flowOn(
                    Dispatchers.IO
                )
                    ?.collectLatest {
                        value = when (it?.key) {
                            VoteItem.UP.key -> true
                            VoteItem.DOWN.key -> false
                            else -> null
                        }
                    }
            }
        }

    /**
     * Returns null for any type other than series, movies or audioshows.
     */
    private fun getVotesManager(): VotesManager? {
        return when(contentIdentity.type) {
            ContentType.SERIES -> diScope.getInstance(SeriesVotesManager::class.java)
            ContentType.MOVIES -> diScope.getInstance(MoviesVotesManager::class.java)
            ContentType.AUDIOSHOWS -> diScope.getInstance(AudioshowVotesManager::class.java)
            else -> null
        }
    }

    fun toggleVoteDown() {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            val voteManager = getVotesManager()
            voteManager?.toggleVoteDown(contentIdentity.id)
        }
    }

    fun toggleVoteUp() {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            val voteManager = getVotesManager()
            voteManager?.toggleVoteUp(contentIdentity.id)
        }
    }
}
