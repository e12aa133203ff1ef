package com.talnemex.common.users

sealed class AgeRestrictionState {
    /** The content may be played without asking for the viewer's age. */
    data object Confirmed : AgeRestrictionState()

    /** The viewer still has to confirm their age for [contentId]. */
    data class Unconfirmed(
        val age: Int?,
        val contentId: String,
    ) : AgeRestrictionState()
}
