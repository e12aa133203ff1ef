/*
 * Click handler for the name input that does nothing when invoked.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

internal object NameInputClickIgnored : () -> Unit {
    override fun invoke() {
        // No-op click handler.
    }
}
