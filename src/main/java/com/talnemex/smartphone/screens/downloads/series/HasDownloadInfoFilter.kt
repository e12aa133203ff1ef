/*
 * Predicate that is true for episodes carrying any download info, whatever its state.
 */
package com.talnemex.smartphone.screens.downloads.series

private class HasDownloadInfoFilter : (DownloadsEpisode) -> Boolean {
    override fun invoke(it: DownloadsEpisode): Boolean {
        return it.downloadInfo != null
    }
}
