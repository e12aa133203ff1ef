/*
 * Keeps a per-user cache of votes for one content type and publishes every change through one
 * state flow that observers filter by id. observeVoteById records the watched id and starts with a
 * null vote, so the vote is loaded from the cache or the repository. Toggle calls send analytics,
 * then either write to the repository or, when signed out, remember the request and raise the
 * sign-in flow. A profile change clears the cache, reloads the watched id and then applies any
 * remembered vote.
 */
package com.talnemex.common.content.votes

import analytics.toResourceType
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.interceptors.TokenAuthenticator
import com.talnemex.common.content.ContentType
import java.util.Collections
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class VotesManager(val type: ContentType, private val votesRepository: VoteRepository) {
    @Volatile
    internal var contentIdentityId: String? = null
    /**
     * A stored null reads the same as a missing key in fromCache, so an id with no vote is fetched
     * again on each lookup.
     */
    private val cache = Collections.synchronizedMap(HashMap<String, VoteItem?>())
    /**
     * StateFlow drops a value equal to the current one, so emitting null on profile change lets
     * the same id-to-vote pair be delivered again afterwards.
     */
    private val statusChanges = MutableStateFlow<Pair<String, VoteItem?>?>(null)
    @Volatile
    private var identityForDeferredVoteUp: String? = null
    @Volatile
    private var identityForDeferredVoteDown: String? = null

    init {
        CoroutineScope(Dispatchers.IO).launch {
            // collectLatest cancels an unfinished reload if the profile changes again.
            UserInfo.profileChangedEvent.collectLatest {
                cache.clear()
                statusChanges.emit(null)
                if (UserInfo.isAuthorized()) {
                    try {
                        contentIdentityId?.let { synchronizeCache(it) }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // The vote reloads from the server when the id is next observed.
                    }
                }
            }
        }
    }

    private suspend fun addToCache(id: String, item: VoteItem?) {
        cache[id] = item
        statusChanges.emit(id to item)
    }

    // Applies votes that were requested while the user was not signed in.
    private suspend fun deferredVote() {
        // The vote is sent only if the cache does not already hold it. The field is cleared only
        // after voteUp returns, so a failed request leaves it set for the next fetch.
        identityForDeferredVoteUp?.let { id ->
            if (fromCache(id) != VoteItem.UP) {
                voteUp(id)
            }
            identityForDeferredVoteUp = null
        }
        identityForDeferredVoteDown?.let { id ->
            if (fromCache(id) != VoteItem.DOWN) {
                voteDown(id)
            }
            identityForDeferredVoteDown = null
        }
    }

    private suspend fun deleteVote(id: String) {
        votesRepository.deleteVote(type.key, id)
        removeFromCache(id)
    }

    private suspend fun removeFromCache(id: String) {
        cache.remove(id)
        statusChanges.emit(id to null)
    }

    private suspend fun runActionOrSignIn(
        identityForDeferredVoteUp: String? = null,
        identityForDeferredVoteDown: String? = null,
        action: suspend () -> Unit
    ) {
        if (UserInfo.isAuthorized()) {
            action.invoke()
        } else {
            // Both fields are overwritten, so a later signed-out request replaces an earlier one
            // and clears the other direction.
            this.identityForDeferredVoteUp = identityForDeferredVoteUp
            this.identityForDeferredVoteDown = identityForDeferredVoteDown
            TokenAuthenticator.showSignInFlow.value = true
        }
    }

    private suspend fun synchronizeCache(id: String): VoteItem? {
        return votesRepository.getVote(type.key, id)
            .also { voteItem ->
                addToCache(id, voteItem)
                // Runs after every fetch, so a remembered vote is applied only once the signed-in
                // user's current vote is known.
                deferredVote()
            }
    }

    private suspend fun voteDown(id: String): VoteItem =
        votesRepository.vote(type.key, id, VoteItem.DOWN.key).also { addToCache(id, it) }

    private suspend fun voteUp(id: String): VoteItem =
        votesRepository.vote(type.key, id, VoteItem.UP.key).also { addToCache(id, it) }

    fun observeVoteById(id: String): Flow<VoteItem?> {
        // Only the most recently observed id is kept, and the profile-change reload covers that id
        // alone.
        this.contentIdentityId = id
        return statusChanges
            .filterNotNull()
            .filter { it.first == id }
            .onStart {
                emit(id to null)
            }
            .mapLatest { (itemId, voteItem) ->
                when {
                    // Signed-out observers always get null, whatever was emitted.
                    UserInfo.isAuthorized().not() -> null
                    // A null vote, from the starting pair or from removeFromCache, triggers a
                    // lookup. For example, after deleteVote emits the id with null, this fetches
                    // the vote from the repository again.
                    voteItem == null -> observeVote(itemId)
                    else -> voteItem
                }
            }
    }

    private fun fromCache(id: String) = cache[id]

    private suspend fun observeVote(id: String): VoteItem? {
        return fromCache(id) ?: synchronizeCache(id)
    }

    private fun sendAnalyticsEvent(id: String, isUp: Boolean) {
        AnalyticsSender.sendEvent(AnalyticEvents.vote(type.toResourceType(), id, isUp))
    }

    suspend fun toggleVoteDown(id: String) {
        withContext(Dispatchers.IO) {
            sendAnalyticsEvent(id, false)
            runActionOrSignIn(identityForDeferredVoteDown = id) {
                // A cached DOWN removes the vote. Anything else, including UP or an id not yet
                // cached, sets DOWN.
                if (cache[id] == VoteItem.DOWN) deleteVote(id) else voteDown(id)
            }
        }
    }

    suspend fun toggleVoteUp(id: String) {
        withContext(Dispatchers.IO) {
            sendAnalyticsEvent(id, true)
            runActionOrSignIn(identityForDeferredVoteUp = id) {
                // A cached UP removes the vote. Anything else sets UP.
                if (cache[id] == VoteItem.UP) deleteVote(id) else voteUp(id)
            }
        }
    }
}
