package com.talnemex.smartphone.screens.matchDetails

/**
 * The fragment's backAction() is fetched anew on each invocation, not at creation.
 */
internal fun MatchToolbarBackAction(fragment: MatchDetailsFragment) = {
    fragment.backAction().invoke()
}
