/*
 * Stores the given series details in the view model's seriesDetails holder, replacing any previous
 * value.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.series.items.SeriesDetailsItem

internal fun DownloadSeriesViewModel.setSeriesDetails(item: SeriesDetailsItem) {
    seriesDetails.value = item
}
