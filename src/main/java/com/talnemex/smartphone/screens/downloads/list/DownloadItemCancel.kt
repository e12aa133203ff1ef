/*
 * A downloads-screen UI event that carries the download item being cancelled.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.features.downloads.DownloadItem

class DownloadItemCancel(val downloadItem: DownloadItem) : DownloadsUiEvent()
