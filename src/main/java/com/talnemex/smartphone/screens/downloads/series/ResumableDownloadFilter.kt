/*
 * Predicate that is true when an episode's download state is in
 * DownloadSeriesViewModel.resumableStates; missing download info tests null.
 */
package com.talnemex.smartphone.screens.downloads.series

private class ResumableDownloadFilter : (DownloadsEpisode) -> Boolean {
    override fun invoke(it: DownloadsEpisode): Boolean {
        return it.downloadInfo?.state in DownloadSeriesViewModel.resumableStates
    }
}
