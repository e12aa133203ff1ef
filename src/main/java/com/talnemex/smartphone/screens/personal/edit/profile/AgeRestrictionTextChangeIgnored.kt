package com.talnemex.smartphone.screens.personal.edit.profile

/**
 * The dropdown field is read-only, so typed text is dropped.
 */
internal object AgeRestrictionTextChangeIgnored : (String) -> Unit {
    override fun invoke(it: String) {
        //not interested in changes
    }
}
