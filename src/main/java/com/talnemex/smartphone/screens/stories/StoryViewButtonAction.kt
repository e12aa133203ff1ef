/*
 * Wraps onButton as a function object that forwards each call.
 */
package com.talnemex.smartphone.screens.stories

internal class StoryViewButtonAction(
    private val onButton: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onButton()
    }
}
