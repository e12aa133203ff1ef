/*
 * A downloads-screen UI event that carries the download item that was clicked.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.features.downloads.DownloadItem

class DownloadItemClick(val downloadItem: DownloadItem) : DownloadsUiEvent()
