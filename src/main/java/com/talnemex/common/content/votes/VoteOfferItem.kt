/*
 * Wraps a vote offer state as a list item with one fixed id shared by every instance.
 */
package com.talnemex.common.content.votes

import com.talnemex.difflist.Identifiable

data class VoteOfferItem(val state: VoteOfferState): Identifiable {
    override val id: String = "VoteOfferItem"
}
