/*
 * A single shared no-argument action that does nothing when invoked.
 */
package com.talnemex.smartphone.screens.personal.devices

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
