/*
 * Wraps PlayerController.loadStreamAndPlay as a plain no-argument function value.
 */
package com.talnemex.common.player

internal class LoadStreamAndPlayFunction : () -> Unit {
    override operator fun invoke() = PlayerController.loadStreamAndPlay()
}
