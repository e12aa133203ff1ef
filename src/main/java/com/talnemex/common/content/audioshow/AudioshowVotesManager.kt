/*
 * Supplies votes for audioshows by passing the injected VoteRepository to VotesManager, with the
 * type fixed to AUDIOSHOWS.
 */
package com.talnemex.common.content.audioshow

import com.talnemex.common.content.ContentType
import com.talnemex.common.content.votes.VoteRepository
import com.talnemex.common.content.votes.VotesManager
import toothpick.InjectConstructor

@InjectConstructor
class AudioshowVotesManager(voteRepository: VoteRepository) : VotesManager(
    type = ContentType.AUDIOSHOWS, votesRepository = voteRepository
)
