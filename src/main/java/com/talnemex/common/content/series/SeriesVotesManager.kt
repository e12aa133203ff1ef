/*
 * Applies the shared VotesManager voting logic to series content, using a VoteRepository supplied
 * through Toothpick injection.
 */
package com.talnemex.common.content.series

import com.talnemex.common.content.ContentType
import com.talnemex.common.content.votes.VoteRepository
import com.talnemex.common.content.votes.VotesManager
import toothpick.InjectConstructor

@InjectConstructor
class SeriesVotesManager(
    voteRepository: VoteRepository
) : VotesManager(
    type = ContentType.SERIES,
    votesRepository = voteRepository
)
