/*
 * Wraps a description callback so it can be remembered and passed on unchanged.
 */
package com.talnemex.smartphone.screens.channelDetails

class DescriptionClick(
    private val onDescriptionClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        return onDescriptionClick()
    }
}
