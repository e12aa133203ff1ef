/*
 * Applies the shared voting logic to movies; Toothpick constructs it and injects the vote
 * repository.
 */
package com.talnemex.common.content.movies

import com.talnemex.common.content.ContentType
import com.talnemex.common.content.votes.VoteRepository
import com.talnemex.common.content.votes.VotesManager
import toothpick.InjectConstructor

@InjectConstructor
class MoviesVotesManager(voteRepository: VoteRepository) : VotesManager(ContentType.MOVIES, voteRepository)
