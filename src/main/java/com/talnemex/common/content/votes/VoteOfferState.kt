/*
 * Lists the three steps a vote offer passes through in VoteStateManager.
 */
package com.talnemex.common.content.votes

enum class VoteOfferState {
    STATE_INIT,
    STATE_VOTE,
    STATE_FEEDBACK
}
