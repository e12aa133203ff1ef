/*
 * A downloads-screen UI event that carries one download item for an action.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.features.downloads.DownloadItem

class DownloadItemAction(val downloadItem: DownloadItem) : DownloadsUiEvent()
