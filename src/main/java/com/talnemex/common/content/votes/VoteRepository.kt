/*
 * Fetches, submits and deletes a user's vote on a content item through ApiSet.vote, mapping
 * returned data to VoteItem.
 */
package com.talnemex.common.content.votes

import com.talnemex.common.api.ApiSet
import toothpick.InjectConstructor

@InjectConstructor
class VoteRepository {
    /**
     * The !! operators throw NullPointerException when the response or its data is null; vote
     * behaves the same way.
     */
    suspend fun getVote(contentId: String, source: String): VoteItem {
        return VoteItem.fromDto(ApiSet.vote.getVote(contentId, source)!!.data!!)
    }

    suspend fun vote(contentId: String, source: String, vote: String): VoteItem {
        return VoteItem.fromDto(ApiSet.vote.vote(contentId, source, vote)!!.data!!)
    }

    /**
     * The API result is discarded.
     */
    suspend fun deleteVote(contentId: String, source: String) {
        ApiSet.vote.deleteVote(contentId, source)
    }
}
