/*
 * Passes related content to the view model; collectLatest cancels an unfinished update once newer
 * content arrives.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import kotlinx.coroutines.flow.collectLatest

private suspend fun FullScreenPlayerViewModel.observeRelatedContent() {
    relatedContentObserver.relatedContentFlow().collectLatest {
        updateRelatedContent(it)
    }
}
