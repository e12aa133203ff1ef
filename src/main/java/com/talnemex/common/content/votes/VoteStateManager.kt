/*
 * Runs a two-step vote offer as a process-wide state machine held in a MutableStateFlow, where a
 * null value means no offer is showing. showVote starts the offer at STATE_INIT and persists a
 * preference flag, so a later process start resumes at STATE_INIT. onVoteAction advances the state
 * and logs each step, and the second action clears the flag and ends the offer. Observers receive
 * each state wrapped in a VoteOfferItem.
 */
package com.talnemex.common.content.votes

import analytics.AnalyticsTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import preferences.PreferenceHelper
import uservote.UserVoteHelper

object VoteStateManager {
    /**
     * Read once, when the object is first used; a set flag means an offer was started but not yet
     * finished.
     */
    private val offerStateFlow = MutableStateFlow<VoteOfferState?>(
        if (PreferenceHelper.getBoolean("UserVoteHelper.action_show_vote_for_us", false)) {
            VoteOfferState.STATE_INIT
        } else {
            null
        }
    )

    private fun doAnalytics(offerState: VoteOfferState, isLiked: Boolean) {
        // Answers at STATE_INIT are tagged first, and any later answer is tagged second.
        val step = when (offerState) {
            VoteOfferState.STATE_INIT -> "first"
            VoteOfferState.STATE_FEEDBACK, VoteOfferState.STATE_VOTE -> "second"
        }
        AnalyticsTracker.trackVote(action = step, positive = isLiked)
    }

    fun observeState(): Flow<VoteOfferItem?> {
        return offerStateFlow.map { state -> state?.let { VoteOfferItem(it) } }
    }

    fun onVoteAction(isLiked: Boolean) {
        // With no offer showing, the action is ignored and nothing is logged.
        val rating = offerStateFlow.value ?: return

        // Logged with the state from before the transition.
        doAnalytics(offerState = rating, isLiked = isLiked)

        offerStateFlow.value = when (rating) {
            VoteOfferState.STATE_INIT -> if (isLiked) {
                VoteOfferState.STATE_VOTE
            } else {
                VoteOfferState.STATE_FEEDBACK
            }
            // Answering the vote or feedback step ends the offer. Clearing the flag keeps it from
            // being restored on restart, and null hides it.
            VoteOfferState.STATE_VOTE, VoteOfferState.STATE_FEEDBACK -> {
                PreferenceHelper.putBoolean("UserVoteHelper.action_show_vote_for_us", false)
                UserVoteHelper.getInstance().onVoteGiven()
                null
            }
        }
    }

    fun showVote() {
        // An offer already in progress is not reset to STATE_INIT.
        if (offerStateFlow.value == null) {
            PreferenceHelper.putBoolean("UserVoteHelper.action_show_vote_for_us", true)
            offerStateFlow.value = VoteOfferState.STATE_INIT
        }
    }
}
