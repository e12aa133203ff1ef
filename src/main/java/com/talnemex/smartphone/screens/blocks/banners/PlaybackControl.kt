/*
 * Start and stop hooks that PreviewPlaybackHolder calls on visible holders.
 */
package com.talnemex.smartphone.screens.blocks.banners

interface PlaybackControl {
    fun start()

    fun stop()

}
