/*
 * Immutable snapshot of the series downloads screen: seasons, title, bulk-action flags, selected
 * season and an optional overlay.
 */
package com.talnemex.smartphone.screens.downloads.series

data class DownloadSeriesScreenState(
    val seasons: List<DownloadsSeason>,
    val title: String,
    val shouldShowSeasonsTabsView: Boolean,
    val canDeleteAll: Boolean,
    val canResumeAll: Boolean,
    val canPauseAll: Boolean,
    val overlay: DownloadSeriesOverlay?,
    val selectedSeason: Int,
)
