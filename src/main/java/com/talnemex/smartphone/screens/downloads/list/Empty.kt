package com.talnemex.smartphone.screens.downloads.list

/**
 * A single shared UI event that carries no data.
 */
object Empty : DownloadsUiEvent()
