/*
 * Collects the series repository flow for seriesId and stores each emitted item via
 * setSeriesDetails; collectLatest cancels unfinished work when a newer item arrives.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun DownloadSeriesViewModel.loadSeriesDetails() = RepositoryHolder.seriesRepository
    .getFlow(
        ContentIdentity.series(seriesId))
    .collectLatest { setSeriesDetails(it) }
