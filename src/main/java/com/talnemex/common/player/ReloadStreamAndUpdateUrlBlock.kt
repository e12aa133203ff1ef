/*
 * Fetches the content's stream again, passing false and true, then stores it as the current stream
 * and gives its URL to the coroutine player. runCatching discards any failure, so a failed fetch
 * leaves the stream and URL unchanged.
 */
package com.talnemex.common.player

import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.cases.GetStreamForPlayableContent
import com.talnemex.utils.Log

class ReloadStreamAndUpdateUrlBlock(private val content: PlayableContent, private val controller: PlayerController) {
    suspend operator fun invoke() {
        runCatching {
            val resolvedStream = GetStreamForPlayableContent.invoke(content, false, true)
            Log.debugFor(controller, "[np] stream loaded")
            PlayerController.currentStream = resolvedStream
            PlayerController.coroutinePlayer.setUrl(resolvedStream.url)
        }
    }
}
