/*
 * Turns a click on a downloaded series into navigation to the completed-series downloads
 * destination, passing only the series id.
 */
package com.talnemex.smartphone.screens

import resources.ViewIds
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import com.talnemex.smartphone.screens.downloads.list.completedSeries.DownloadsCompletedSeriesFragmentArgs
import com.talnemex.smartphone.screens.main.Router

internal class DownloadsSeriesClickHandler(
    private val router: Router
) : (DownloadListItem.Series) -> Unit {
    override operator fun invoke(item: DownloadListItem.Series) = openCompletedSeries(item)

    private fun openCompletedSeries(series: DownloadListItem.Series) {
        // Navigation runs on the router's NavController as soon as the click arrives, and the id
        // is carried only in the DownloadsCompletedSeriesFragmentArgs bundle, so the destination
        // id and the argument type must stay paired.
        router.navController.navigate(
            ViewIds.downloadsCompletedSeries,
            DownloadsCompletedSeriesFragmentArgs(
                series.id
            ).toBundle()
        )
    }
}
